/*
 * Fetches ad topics from the platform TopicsManager and maps them into the app's own types.
 * getTopics builds the platform request through buildRequest, suspends until the manager calls
 * back, then copies the result through convertResponse. Both getTopics and buildRequest are open,
 * so a subclass can change the request or the whole flow.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsRepository(
    private val mTopicsManager: TopicsManager
) {

    open suspend fun getTopics(request: TopicsRequest): TopicsResponse {
        val platformRequest = buildRequest(request)
        // Bridges the callback-based platform call into the coroutine
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            mTopicsManager.getTopics(
                platformRequest,
                Executor { it.run() },
                object : OutcomeReceiver<GetTopicsResponse, Exception> {
                    // The Executor above runs callbacks inline, so this resume happens on
                    // whichever thread the platform uses to deliver the result.
                    override fun onResult(result: GetTopicsResponse) {
                        continuation.resume(result)
                    }

                    // A platform failure is rethrown to the caller of getTopics as this same
                    // exception.
                    override fun onError(error: Exception) {
                        continuation.resumeWithException(error)
                    }
                }
            )
        }
        return convertResponse(response)
    }

    private fun convertResponse(response: GetTopicsResponse): TopicsResponse {
        val topics = ArrayList<TopicEntry>()
        // Entries keep the platform order one to one, and an empty platform list yields a
        // TopicsResponse with an empty list.
        for (topic in response.topics) {
            topics.add(TopicEntry(topic.topicId, topic.taxonomyVersion, topic.modelVersion))
        }
        return TopicsResponse(topics)
    }

    open fun buildRequest(request: TopicsRequest): GetTopicsRequest =
        GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .build()
}
