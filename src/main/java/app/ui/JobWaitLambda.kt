package app.ui

import d2.J_2
import d2.M_2
import d2.N_2
import d2.X_2
import d2.g0_2

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Coroutine state machine with three steps: label 0 starts and joins the job, label 1 runs the
 * follow-up and label 2 finishes after the follow-up resumes.
 */
class JobWaitLambda(
    val parentContext: z0.g_2,
    val block: d2.p_2,
    val args: Array<Any?>,
    completion: O1.d_2?
) : Q1.g_2(completion), V1.p_2 {
    var label: Int = 0
    var receiver: Any? = null

    override fun b(completion: O1.d_2, receiver: Any?): O1.d_2 {
        val c = JobWaitLambda(this.parentContext, this.block, this.args, completion)
        c.receiver = receiver
        return c
    }

    override fun g(p1: Any?, p2: Any?): Any? {
        // Starts a fresh copy bound to the given receiver, so this instance's label and receiver
        // stay untouched.
        return (b(p2 as O1.d_2, p1 as d2.r_2) as JobWaitLambda).i(M1.f_2.c)
    }

    // Launches the block on the main dispatcher, waits for that job, then runs the follow-up on the main dispatcher
    override fun i(p1: Any?): Any? {
        val coroutineSuspended = P1.a_2.COROUTINE_SUSPENDED
        val unit = M1.f_2.c
        val jobKey = d2.q_2.i
        val context: O1.i_2 = this.i
        when (this.label) {
            0 -> {
                w2.b_2.w(p1)
                val scope = this.receiver as d2.r_2
                val jobContext: X_2 = d2.s_2.i(scope, h2.m_2.a, LaunchedBlockLambda(this.parentContext, this.block, this.args, null))
                this.label = 1
                // Waits for the launched job, suspending only while it is still running
                var joined: Any?
                while (true) {
                    val state = jobContext.t()
                    // Once the state is no longer a J_2, the job is finished and the join
                    // completes at once, unless this coroutine's own job is inactive.
                    if (state !is J_2) {
                        val invokedJob = context.l(jobKey) as N_2?
                        if (invokedJob != null && !invokedJob.b()) {
                            throw (invokedJob as X_2).q()
                        }
                        joined = unit
                        break
                    }
                    // A negative result means the state could not be handled; the loop reads the
                    // state again and retries.
                    if (jobContext.H(state) < 0) {
                        continue
                    }
                    val cont = d2.d_2(q1.d_2.y(this))
                    cont.n()
                    d2.s_2.c(cont, jobContext.y(false, true, M_2(cont, 2)))
                    joined = cont.m()
                    // Any non-suspended outcome counts as a finished join.
                    if (joined !== coroutineSuspended) {
                        joined = unit
                    }
                    break
                }
                if (joined === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> {
                w2.b_2.w(p1)
            }
            // Resumed after the follow-up suspended, so nothing is left to do.
            2 -> {
                w2.b_2.w(p1)
                return unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val mainDispatcher = h2.m_2.a
        val mainBlock = MainThreadLambda(this.parentContext, null)
        // Set before the follow-up starts, so a resume lands in the final step.
        this.label = 2
        val newContext: O1.i_2 = context.h(mainDispatcher)
        val newJob = newContext.l(jobKey) as N_2?
        if (newJob != null && !newJob.b()) {
            throw (newJob as X_2).q()
        }
        var outcome: Any?
        if (newContext === context) {
            val scopeCoroutine = h2.q_2(newContext, this)
            outcome = D1.b_2.z(scopeCoroutine, scopeCoroutine, mainBlock)
        } else {
            val interceptorKey = O1.e.h
            if (newContext.l(interceptorKey) != context.l(interceptorKey)) {
                // Another dispatcher: start dispatched and suspend unless the result is already there
                val holder = d2.y_2(newContext, this)
                w2.b_2.v(mainBlock, holder, holder)
                val decision: AtomicIntegerFieldUpdater<d2.y_2> = d2.y_2.l
                while (true) {
                    // Decision values are 0 for undecided, 1 for suspended and 2 for a result that
                    // is already ready.
                    val current = decision.get(holder)
                    if (current != 0) {
                        if (current != 2) {
                            throw IllegalStateException("Already suspended")
                        }
                        outcome = d2.s_2.m(holder.t())
                        // A k_2 outcome carries a failure, which is rethrown here.
                        if (outcome is d2.k_2) {
                            throw outcome.a
                        }
                        break
                    }
                    // Winning the change from 0 to 1 means the result arrives later through a
                    // resume.
                    if (decision.compareAndSet(holder, 0, 1)) {
                        outcome = coroutineSuspended
                        break
                    }
                }
            } else {
                // Same dispatcher: run the block right away in the new context
                val coroutineImpl = g0_2(newContext, this)
                val undispatchedContext = coroutineImpl.j
                // The old value is restored in finally, even when the block throws.
                val oldValue = h2.a_2.h(undispatchedContext, null)
                try {
                    outcome = D1.b_2.z(coroutineImpl, coroutineImpl, mainBlock)
                } finally {
                    h2.a_2.b(undispatchedContext, oldValue)
                }
            }
        }
        if (outcome === coroutineSuspended) {
            return coroutineSuspended
        }
        return unit
    }
}
