/*
 * Runs a two-player tic-tac-toe game in which each of the nine cells shows an arithmetic equation,
 * and a player claims a cell only by picking its correct result from four offered answers.
 * resetBoard fills the cells with equations built from the active range and operation and stores
 * each result in the cell's tag. onClick sends a cell tap to showChoices and an answer tap to the
 * marking, win and turn logic, which replaces the tag with "O" or "X". When robotMode is set, the
 * X side plays itself: computeAiMove picks a cell and showChoices clicks the right answer. The
 * settings dialog edits pending selected* values, which become active and are saved to shared
 * preferences only on OK; OK also restarts the board.
 */
package com.belveren.math_tictactoe

import J1.c_2
import J1.d_2
import J1.e
import J1.g_2
import K1.a_2
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import audio.SoundPlayer
import g.i_2
import ui.ActivityCallback
import app.ui.AdBanner
import app.ui.MainActivityTask
import app.ui.MessageDialog
import ui.DialogListener
import java.util.Collections
import kotlin.random.Random

/**
 * The activity is the click listener for board cells, answer buttons, toolbar icons and
 * settings-dialog icons, and it is also the DialogListener given to dlgClose.
 */
class MainActivity : i_2(), View.OnClickListener,
    DialogListener {

    /**
     * Set true in onClick when a line is completed; the delayed result handlers there show their
     * dialog only while this is still true.
     */
    @JvmField
    var gameOver = false

    companion object {

        const val START_STATE = 0

        // Returns a value in [from, until - 2]
        fun randomInt(from: Int, until: Int): Int {
            // Example: randomInt(0, 5) calls nextInt(4), giving 0..3; callers pass max + 2 to get
            // the inclusive range [min, max]. until must exceed from + 1, or nextInt gets a
            // non-positive bound and throws IllegalArgumentException.
            return Random.nextInt(until - (from + 1)) + from
        }

        fun randomIndex(bound: Int): Int {
            // bound 0 gives an empty range, on which random() throws NoSuchElementException, so
            // computeAiMove checks each list's size before calling this.
            return (0 until bound).random()
        }
    }

    lateinit var appObject: MainTTSApplication

    var toast: Toast? = null

    @JvmField
    var screenWidth: Int = 0

    lateinit var llHeader: LinearLayout
    lateinit var llSquare: LinearLayout
    lateinit var llAnsPanel: LinearLayout

    lateinit var tvAns1: TextView
    lateinit var tvAns2: TextView
    lateinit var tvAns3: TextView
    lateinit var tvAns4: TextView

    // Cell whose equation is currently being answered
    var selectedCell: TextView? = null

    /**
     * Row-major order: indices 0–2 are the top row, 3–5 the middle and 6–8 the bottom, filled from
     * sq_00..sq_22 in onCreate; winLines in computeAiMove and a1..c3 in isWin depend on this
     * order.
     */
    @JvmField
    val cells = arrayOfNulls<TextView>(9)

    lateinit var tvPlayer1: TextView
    lateinit var tvPlayer2: TextView

    lateinit var ivSettings: ImageView
    lateinit var ivReset: ImageView

    lateinit var ivZero: ImageView
    lateinit var ivTen: ImageView
    lateinit var ivTwentyFive: ImageView
    lateinit var ivFifty: ImageView
    lateinit var ivHundred: ImageView
    lateinit var ivFiveHundred: ImageView

    lateinit var ivAdd: ImageView
    lateinit var ivSub: ImageView
    lateinit var ivMul: ImageView
    lateinit var ivDiv: ImageView
    lateinit var ivMix: ImageView

    // Settings
    var minNumber: Int = 0
    var maxNumber: Int = 10
    /**
     * selectedMin, selectedMax and selectedOperation are the pending choices edited in the
     * settings dialog, while minNumber, maxNumber and operationMode are the active values read by
     * resetBoard and showChoices; OK copies pending to active, and Cancel copies active back.
     */
    var selectedMin: Int = 0
    var selectedMax: Int = 10
    /**
     * One of "ADD", "SUB", "MUL", "DIV" or "MIX", always compared ignoring case; it is nullable
     * because SharedPreferences.getString returns String?.
     */
    var operationMode: String? = "MIX"
    var selectedOperation: String? = "MIX"

    // Game board
    val equations = ArrayList<String>()
    /**
     * equations, equationLabels and answerTexts grow in step, with one entry per cell in cell
     * order, and are cleared at the start of resetBoard; equations also serves as the duplicate
     * check.
     */
    val equationLabels = ArrayList<String>()
    val answerTexts = ArrayList<String>()

    /**
     * True while the O side (green bubble) is to answer, false while the X side (orange) is.
     */
    var player1Turn = true

    lateinit var sPlayer: SoundPlayer

    @JvmField
    var robotMode: Boolean = false
    /**
     * Counts cells claimed by a correct answer; a wrong answer leaves it unchanged, and reaching
     * cells.size with no winner is the draw case.
     */
    var filledCount = 0

    /**
     * Created in onCreate; its holder is cast and driven in onPause, onResume and onDestroy.
     */
    lateinit var dlgClose: MessageDialog

    @JvmField
    var bannerAd: AdBanner? = null

    // The board's side, kept by MainActivityTask
    @JvmField
    var boardSize = 0

    lateinit var llAds: LinearLayout

    /**
     * Registered with ActivityHelper at the end of onCreate.
     */
    val activityCallback = ActivityCallback(this, 1)

    /**
     * Chooses the computer's cell: completes an X line, else blocks an O line,
     * else picks at random among the open lines.
     */
    fun computeAiMove(): Int {
        // 0 = O, 1 = X, 999 = free cell
        val board = ArrayList<Int>()
        // A cell that still holds its numeric result tag counts as free, and so does a null view,
        // because tag.toString() on null gives "null".
        for (view in cells) {
            board.add(
                when {
                    view?.tag.toString().trim() == "O" -> 0
                    view?.tag.toString().trim() == "X" -> 1
                    else -> 999
                }
            )
        }
        // All eight lines as cell indices: three rows, three columns and two diagonals.
        val winLines = arrayOf(
            intArrayOf(0, 1, 2), intArrayOf(3, 4, 5), intArrayOf(6, 7, 8),
            intArrayOf(0, 3, 6), intArrayOf(1, 4, 7), intArrayOf(2, 5, 8),
            intArrayOf(0, 4, 8), intArrayOf(2, 4, 6)
        )
        // Free cells on lines without any O
        val aiMoves = ArrayList<Int>()
        // A winning cell is returned here, before any blocking is considered. Example: X on 0 and
        // 1 with 2 free returns 2. Otherwise each free cell on a line whose partners hold no O is
        // recorded once in aiMoves.
        for (line in winLines) {
            for (target in line) {
                if (board[target] != 999) continue
                val others = line.filter { it != target }.map { board[it] }
                if (others.all { it == 1 }) return target
                if (others.none { it == 0 } && !aiMoves.contains(target)) {
                    aiMoves.add(target)
                }
            }
        }
        // Free cells on lines holding exactly one O and no X
        val blockMoves = ArrayList<Int>()
        // This pass is reached only when no immediate win exists. Example: O on 4 and 8 with 0
        // free returns 0, which blocks the diagonal 0, 4, 8.
        for (line in winLines) {
            for (target in line) {
                if (board[target] != 999) continue
                val others = line.filter { it != target }.map { board[it] }
                if (others.all { it == 0 }) return target
                if (others.contains(0) && !others.contains(1) && !blockMoves.contains(target)) {
                    blockMoves.add(target)
                }
            }
        }
        // Open-line moves outrank blockMoves, so a single O is left unblocked whenever some free
        // cell lies on an O-free line. With both lists empty the lowest free index is taken, and
        // 999 means no cell is free.
        if (aiMoves.size > 0) return aiMoves[randomIndex(aiMoves.size)]
        if (blockMoves.size > 0) return blockMoves[randomIndex(blockMoves.size)]
        val freeCell = board.indexOf(999)
        return if (freeCell >= 0) freeCell else 999
    }

    /**
     * Precondition: the cell must still be open, because its tag is parsed with toInt(); a tag of
     * "O" or "X" would throw NumberFormatException. Claimed cells have no listener, so a tap
     * cannot reach here for them.
     */
    fun showChoices(view: View) {
        val equationAnswer = ArrayList<Int>()

        val tag = view.tag.toString().toInt()
        // pos is 0..3 and picks which accepted round stores the correct answer instead of its
        // distractor, which guarantees the answer is among the four; the shuffle afterwards sets
        // the order shown.
        val pos = randomInt(0, 5)

        llSquare.isEnabled = false
        selectedCell = view as TextView
        view.setTextColor(Color.RED)
        // While this panel is visible, onClick ignores further cell taps.
        llAnsPanel.visibility = View.VISIBLE

        // Distractor ranges: division draws 1..10, subtraction draws tag..tag+8, and every other
        // case draws minNumber..tag+8. Example: tag 7 in ADD with min 0 draws from 0..15.
        var i = 0
        while (i < 4) {
            val ansNum = when {
                operationMode.equals("DIV", ignoreCase = true) -> randomInt(1, 12)
                operationMode.equals("SUB", ignoreCase = true) -> randomInt(tag, tag + 10)
                // In MIX mode the operator is read back from the cell's text, which still holds
                // the equation, for example "28 ÷ 4".
                operationMode.equals("MIX", ignoreCase = true) && selectedCell!!.text.toString().contains("÷") -> randomInt(1, 12)
                operationMode.equals("MIX", ignoreCase = true) && selectedCell!!.text.toString().contains("-") -> randomInt(tag, tag + 10)
                operationMode.equals("MIX", ignoreCase = true) -> randomInt(minNumber, tag + 10)
                else -> randomInt(minNumber, tag + 10)
            }

            // A draw is kept only if it is new and differs from the answer. The loop therefore
            // needs at least three such values in the range; division's 1..10 leaves nine.
            if (!equationAnswer.contains(ansNum) && tag != ansNum) {
                equationAnswer.add(if (pos == i) tag else ansNum)
                i++
            }
        }

        // The four values map in list order onto tvAns1..tvAns4.
        Collections.shuffle(equationAnswer)

        for (index in 0 until 4) {
            when (index) {
                0 -> tvAns1.text = equationAnswer[index].toString()
                1 -> tvAns2.text = equationAnswer[index].toString()
                2 -> tvAns3.text = equationAnswer[index].toString()
                else -> tvAns4.text = equationAnswer[index].toString()
            }
        }

        // The computer always picks the correct answer
        if (robotMode && !player1Turn) {
            // Matching is done on trimmed strings, so the Int tag 7 matches the text "7".
            // performClick runs onClick synchronously, so the answer is handled before this method
            // returns.
            if (tvAns1.text.toString().trim { it <= ' ' }.equals(selectedCell!!.tag.toString().trim { it <= ' ' }, ignoreCase = true)) {
                tvAns1.performClick()
            } else if (tvAns2.text.toString().trim { it <= ' ' }.equals(selectedCell!!.tag.toString().trim { it <= ' ' }, ignoreCase = true)) {
                tvAns2.performClick()
            } else if (tvAns3.text.toString().trim { it <= ' ' }.equals(selectedCell!!.tag.toString().trim { it <= ' ' }, ignoreCase = true)) {
                tvAns3.performClick()
            } else if (tvAns4.text.toString().trim { it <= ' ' }.equals(selectedCell!!.tag.toString().trim { it <= ' ' }, ignoreCase = true)) {
                tvAns4.performClick()
            }
        }
    }

    /**
     * Symbol 1 uses the green bubble (O win), 2 the orange bubble (X win), and anything else
     * confetti; the draw case passes 3. The burst is placed over llSquare.
     */
    private fun playWinAnimation(playerSymbol: Int) {
        val drawable = when (playerSymbol) {
            1 -> R.drawable.bubble_drawable_green
            2 -> R.drawable.bubble_drawable_orange
            else -> R.drawable.confetti
        }

        val particles = g_2(this, drawable)
        val initializers = particles.l
        val density = particles.n
        val speedInitializer = a_2()
        // Both values scale with particles.n: with n = 3.0 they are 0.6 and 0.3.
        speedInitializer.a = 0.2f * density
        speedInitializer.b = 0.1f * density
        speedInitializer.c = 0
        speedInitializer.d = 360
        // c and d are wrapped to non-negative values and ordered so that c ≤ d; with 0 and 360,
        // neither loop runs and no swap happens.
        while (speedInitializer.c < 0) {
            speedInitializer.c += 360
        }
        while (speedInitializer.d < 0) {
            speedInitializer.d += 360
        }
        if (speedInitializer.c > speedInitializer.d) {
            val minAngle = speedInitializer.c
            speedInitializer.c = speedInitializer.d
            speedInitializer.d = minAngle
        }
        initializers.add(speedInitializer)

        val emitter: View = llSquare
        val interpolator = LinearInterpolator()
        val location = IntArray(2)
        emitter.getLocationInWindow(location)
        // Subtracting particles.o turns llSquare's window coordinates into offsets from that
        // origin. Horizontally, p..q becomes the left edge, the right edge, the full width or the
        // centre, and r..s takes the same four cases vertically. Example: emitter x 100, origin x
        // 20, width 600 gives p 80 and q 680 for the full width, or 380 for the centre.
        val parentLocation = particles.o

        // Horizontal emitter bounds
        if (g_2.c(3)) {
            particles.p = location[0] - parentLocation[0]
            particles.q = particles.p
        } else if (g_2.c(5)) {
            val right = emitter.width + location[0] - parentLocation[0]
            particles.p = right
            particles.q = right
        } else if (!g_2.c(1)) {
            particles.p = location[0] - parentLocation[0]
            particles.q = emitter.width + location[0] - parentLocation[0]
        } else {
            val centerX = emitter.width / 2 + location[0] - parentLocation[0]
            particles.p = centerX
            particles.q = centerX
        }

        // Vertical emitter bounds
        if (g_2.c(48)) {
            val top = location[1] - parentLocation[1]
            particles.r = top
            particles.s = top
        } else if (g_2.c(80)) {
            val bottom = emitter.height + location[1] - parentLocation[1]
            particles.r = bottom
            particles.s = bottom
        } else if (!g_2.c(16)) {
            particles.r = location[1] - parentLocation[1]
            particles.s = emitter.height + location[1] - parentLocation[1]
        } else {
            val centerY = emitter.height / 2 + location[1] - parentLocation[1]
            particles.r = centerY
            particles.s = centerY
        }

        // j takes timeToLive from g, then particles.b(0L) is called at most 100 times, or fewer if
        // the b field is smaller.
        particles.i = 0
        val timeToLive = particles.g
        particles.j = timeToLive
        var count = 0
        while (count < 100 && count < particles.b) {
            particles.b(0L)
            count++
        }

        // A c_2 view is created on particles.a's context, stored as particles.d and added to
        // particles.a, and its h is set to particles.f.
        val field = c_2(particles.a.context)
        particles.d = field
        particles.a.addView(field)
        particles.d.h = particles.f

        // ofInt(0, ttl) over a duration of ttl milliseconds with a linear interpolator makes the
        // animated value track elapsed milliseconds; with ttl 1500 it is about 750 halfway
        // through. d_2 receives each update, and e is registered as the animator listener.
        particles.m = ValueAnimator.ofInt(0, timeToLive.toInt())
        particles.m.setDuration(timeToLive)
        particles.m.addUpdateListener(d_2(particles, 0))
        particles.m.addListener(e(particles))
        particles.m.setInterpolator(interpolator)
        particles.m.start()
    }

    /**
     * Callers set the chosen icon's selected image right after this. The icons are bound only when
     * the settings dialog opens, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun resetOperationIcons() {
        ivAdd.setImageResource(R.drawable.add_unsel)
        ivSub.setImageResource(R.drawable.sub_unsel)
        ivMul.setImageResource(R.drawable.mul_unsel)
        ivDiv.setImageResource(R.drawable.div_unsel)
        ivMix.setImageResource(R.drawable.mix_unsel)
    }

    /**
     * Cancelling the previous toast first makes rapid messages replace one another instead of
     * queueing; each message is wrapped in a red font tag and centred.
     */
    fun showToast(toastMsg: String) {
        if (toast != null) {
            toast!!.cancel()
        }

        val msg = "<font color='red' >" + toastMsg + "</font>"
        // From API 24 the fromHtml overload that takes a mode flag is used; older versions offer
        // only the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            toast = Toast.makeText(
                this,
                Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY),
                Toast.LENGTH_SHORT
            )
        } else {
            toast = Toast.makeText(
                this, Html.fromHtml(msg),
                Toast.LENGTH_SHORT
            )
        }

        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }

    /**
     * Starts a new round: clears the per-round lists, gives the first turn to the O side,
     * re-enables every cell and writes a fresh equation, with its Int result as the tag, into each
     * of the nine cells. Called from the settings OK button.
     */
    fun resetBoard() {
        equationLabels.clear()
        equations.clear()
        answerTexts.clear()

        llAnsPanel.visibility = View.INVISIBLE
        llSquare.isEnabled = true

        selectedCell = null
        player1Turn = true
        tvPlayer1.setTextColor(Color.RED)
        tvPlayer2.setTextColor(Color.BLACK)

        showToast(resources.getString(R.string.toast_player1))

        filledCount = 0

        // Claimed cells lost their listener in onClick, and a selected cell may still be red; this
        // restores both for all nine cells.
        cells.forEach { view ->
            view!!.setOnClickListener(this)
            view.setTextColor(Color.BLACK)
        }

        ivSettings.isEnabled = true
        ivReset.isEnabled = true

        // Cleared so that a play-again dialog still pending from onClick sees false and does not
        // show.
        gameOver = false

        // Fixed modes choose the operator here; in MIX it starts empty and is drawn for each cell
        // below.
        var operator = ""

        when {
            operationMode.equals("ADD", ignoreCase = true) -> {
                operator = " + "
            }
            operationMode.equals("SUB", ignoreCase = true) -> {
                operator = " - "
            }
        }

        if (operationMode.equals("MUL", ignoreCase = true)) {
            operator = " X "
        }
        if (operationMode.equals("DIV", ignoreCase = true)) {
            operator = " ÷ "
        }

        // Create Equations
        var i = 0
        while (i < 9) {
            var num1 = 0
            var num2 = 0
            var tag = 0

            if (operationMode.equals("MIX", ignoreCase = true)) {
                // randomInt(0, 5) yields 0..3, so each of the four operators is equally likely for
                // every cell.
                operator = when (randomInt(0, 5)) {
                    0 -> " + "
                    1 -> " - "
                    2 -> " X "
                    3 -> " ÷ "
                    else -> operator
                }
            }

            when (operator) {
                " + " -> {
                    // randomInt(min, max + 2) ends at max, so each operand lies in [minNumber,
                    // maxNumber]; a 0–10 range gives sums of 0..20.
                    num1 = randomInt(minNumber, maxNumber + 2)
                    num2 = randomInt(minNumber, maxNumber + 2)
                    tag = num1 + num2
                }
                " - " -> {
                    // The first operand lies in [maxNumber/2, maxNumber] and the second in
                    // [minNumber, first], so the result is never negative. Example: with max 10, 9
                    // - 4 = 5.
                    num1 = randomInt(maxNumber / 2, maxNumber + 2)
                    num2 = randomInt(minNumber, num1 + 2)
                    tag = num1 - num2
                }
                " X " -> {
                    num1 = randomInt(minNumber, maxNumber + 2)
                    num2 = randomInt(minNumber, maxNumber + 2)
                    tag = num1 * num2
                }
                " ÷ " -> {
                    // The divisor's lower bound follows maxNumber. For the 0–10 range it is 2, so
                    // the divisor is never 0, and an unlisted maxNumber falls back to 2..10.
                    // minNumber itself is not used here.
                    var max = maxNumber
                    val min = when (max) {
                        10 -> 2
                        25 -> 10
                        50 -> 25
                        100 -> 50
                        500 -> 100
                        1000 -> 500
                        else -> {
                            max = 10
                            2
                        }
                    }

                    num1 = randomInt(min, max + 2)
                    // The quotient is drawn first (1..10) and the dividend is built as quotient ×
                    // divisor, so every division is exact. Example: divisor 4 and quotient 7 give
                    // 28.
                    tag = randomInt(1, 12)
                    num2 = tag * num1
                }
            }

            var equation = "$num1$operator$num2"

            // Division shows the dividend first, as in "28 ÷ 4", whose tag is 7.
            if (operator.trim() == "÷") {
                equation = "$num2$operator$num1"
            }

            // A repeated equation is discarded, and i-- cancels the i++ below, so the same cell is
            // filled again; this needs at least nine distinct equations in the range.
            if (!equations.contains(equation)) {
                equations.add(equation)
                // Two leading spaces are added when the result is below maxNumber, one otherwise.
                equationLabels.add((if (tag < maxNumber) "  " else " ") + tag + " ")
                answerTexts.add(tag.toString())
                cells[i]!!.text = equation
                // The Int result stays in the tag while the cell is open; onClick later swaps it
                // for "O" or "X", which is how computeAiMove and isWin tell claimed cells from
                // open ones. Background 0 clears the previous bubble.
                cells[i]!!.tag = tag
                cells[i]!!.setBackgroundResource(0)
            } else {
                i--
            }
            i++
        }
    }

    /**
     * Single dispatcher, keyed on view id, for every view whose listener is this activity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_settings -> {
                // Non-cancelable dialog sized as a square of screenWidth; the board stays hidden
                // until OK or Cancel is pressed.
                val dialog = Dialog(this, R.style.CustomDialog)

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)

                dialog.setContentView(R.layout.custom_dialog_settings)

                dialog.window!!.setLayout(
                    screenWidth,
                    screenWidth
                )

                val ivOk: ImageView = dialog.findViewById(R.id.iv_ok)
                val ivCancel: ImageView = dialog.findViewById(R.id.iv_cancel)

                // These fields are assigned only here, so resetRangeIcons and resetOperationIcons
                // work only after the settings dialog has been opened once.
                ivZero = dialog.findViewById(R.id.iv_zero)
                ivTen = dialog.findViewById(R.id.iv_ten)
                ivTwentyFive = dialog.findViewById(R.id.iv_twentyfive)
                ivFifty = dialog.findViewById(R.id.iv_fifty)
                ivHundred = dialog.findViewById(R.id.iv_hundred)
                ivFiveHundred = dialog.findViewById(R.id.iv_five_hundred)

                ivAdd = dialog.findViewById(R.id.iv_add)
                ivSub = dialog.findViewById(R.id.iv_sub)
                ivMul = dialog.findViewById(R.id.iv_mul)
                ivDiv = dialog.findViewById(R.id.iv_div)
                ivMix = dialog.findViewById(R.id.iv_mix)

                listOf(ivZero, ivTen, ivTwentyFive, ivFifty, ivHundred, ivFiveHundred,
                    ivAdd, ivSub, ivMul, ivDiv, ivMix)
                    .forEach { it.setOnClickListener(this) }

                // Only the six preset minimums have an icon; any other stored selectedMin
                // highlights none.
                when (selectedMin) {
                    0 -> ivZero.setBackgroundResource(R.drawable.orange_circle)
                    10 -> ivTen.setBackgroundResource(R.drawable.orange_circle)
                    25 -> ivTwentyFive.setBackgroundResource(R.drawable.orange_circle)
                    50 -> ivFifty.setBackgroundResource(R.drawable.orange_circle)
                    100 -> ivHundred.setBackgroundResource(R.drawable.orange_circle)
                    500 -> ivFiveHundred.setBackgroundResource(R.drawable.orange_circle)
                }

                if (selectedOperation.equals("ADD", ignoreCase = true)) {
                    ivAdd.setImageResource(R.drawable.add)
                }
                if (selectedOperation.equals("SUB", ignoreCase = true)) {
                    ivSub.setImageResource(R.drawable.sub)
                }
                if (selectedOperation.equals("MUL", ignoreCase = true)) {
                    ivMul.setImageResource(R.drawable.mul)
                }
                if (selectedOperation.equals("DIV", ignoreCase = true)) {
                    ivDiv.setImageResource(R.drawable.div)
                }
                if (selectedOperation.equals("MIX", ignoreCase = true)) {
                    ivMix.setImageResource(R.drawable.mix)
                }

                // OK makes the pending choices active, writes them under the keys onCreate reads,
                // and rebuilds the board, which discards any round in progress.
                ivOk.setOnClickListener {
                    dialog.dismiss()
                    llSquare.visibility = View.VISIBLE

                    minNumber = selectedMin
                    maxNumber = selectedMax
                    operationMode = selectedOperation

                    appObject.sharedPreferences.edit().putInt("NUMBER_RANGE_MIN", minNumber).apply()
                    appObject.sharedPreferences.edit().putInt("NUMBER_RANGE_MAX", maxNumber).apply()
                    appObject.sharedPreferences.edit().putString("MATH_OPERATION", operationMode).apply()

                    resetBoard()
                }

                // Cancel discards the pending choices by copying the active values back and leaves
                // the board untouched.
                ivCancel.setOnClickListener {
                    dialog.dismiss()
                    llSquare.visibility = View.VISIBLE
                    selectedMin = minNumber
                    selectedMax = maxNumber
                    selectedOperation = operationMode
                }

                dialog.show()

                llSquare.visibility = View.INVISIBLE
            }

            // Asks for confirmation through dlgClose, passing "RESET" as the last argument;
            // nothing is cleared here.
            R.id.iv_reset -> {
                dlgClose.showDialog(resources.getString(R.string.ok), baseContext.resources.getString(R.string.dialog_reset_title),
                    baseContext.resources.getString(R.string.dialog_reset_msg),
                    "RESET")
            }

            R.id.sq_00, R.id.sq_01, R.id.sq_02, R.id.sq_10, R.id.sq_11,
            R.id.sq_12, R.id.sq_20, R.id.sq_21, R.id.sq_22 -> {
                // A second cell tap while an answer is pending is ignored, so selectedCell keeps
                // pointing at the first cell.
                if (llAnsPanel.visibility == View.VISIBLE) {
                    return
                }
                showChoices(view)
            }

            // The cell is claimed only if the chosen text matches its tag; in both cases the board
            // is checked afterwards and, unless the game ended, the turn passes.
            R.id.tv_ans_1, R.id.tv_ans_2, R.id.tv_ans_3, R.id.tv_ans_4 -> {
                val textView = view as TextView

                llAnsPanel.visibility = View.INVISIBLE
                llSquare.isEnabled = true
                // selectedCell is non-null here because showChoices sets it before making the
                // panel visible.
                selectedCell!!.setTextColor(Color.BLACK)

                val answer = textView.text.toString().trim { it <= ' ' }
                val tag = selectedCell!!.tag.toString().trim { it <= ' ' }

                if (answer.equals(tag, ignoreCase = true)) {
                    filledCount++
                    selectedCell!!.text = ""
                    if (player1Turn) {
                        selectedCell!!.setBackgroundResource(R.drawable.bubble_drawable_green)
                        selectedCell!!.tag = "O"
                    } else {
                        selectedCell!!.setBackgroundResource(R.drawable.bubble_drawable_orange)
                        selectedCell!!.tag = "X"
                    }
                    // Removing the listener makes the cell untappable until resetBoard restores
                    // it, so showChoices never parses "O" or "X".
                    selectedCell!!.setOnClickListener(null)
                    if (sPlayer.appObject.isSoundEnabled) {
                        try {
                            // The player is released and rebuilt on every answer so the sound
                            // plays from the start; a failure is only logged and the game
                            // continues.
                            sPlayer.mediaPlayerCorrect.release()
                            sPlayer.mediaPlayerCorrect = MediaPlayer.create(sPlayer.myCtx, R.raw.right_answer)
                            sPlayer.mediaPlayerCorrect.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // A wrong answer only plays a sound; the cell keeps its equation, can be
                    // chosen again, and the turn still passes.
                    if (sPlayer.appObject.isSoundEnabled) {
                        try {
                            sPlayer.mediaPlayerGameWrong.release()
                            sPlayer.mediaPlayerGameWrong = MediaPlayer.create(sPlayer.myCtx, R.raw.wrong_answer)
                            sPlayer.mediaPlayerGameWrong.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Open cells yield their numeric result as a string, which never equals "O" or
                // "X".
                val a1 = cells[0]!!.tag.toString()
                val a2 = cells[1]!!.tag.toString()
                val a3 = cells[2]!!.tag.toString()
                val b1 = cells[3]!!.tag.toString()
                val b2 = cells[4]!!.tag.toString()
                val b3 = cells[5]!!.tag.toString()
                val c1 = cells[6]!!.tag.toString()
                val c2 = cells[7]!!.tag.toString()
                val c3 = cells[8]!!.tag.toString()

                // Both marks are checked after every answer, right or wrong, with O tested first.
                // The play-again dialog waits 100 ms and shows only if gameOver is still set.
                if (isWin(a1, a2, a3, b1, b2, b3, c1, c2, c3, "O")) {
                    gameOver = true
                    playWinAnimation(1)
                    Handler(Looper.getMainLooper()).postDelayed({
                        // MainActivityTask receives 0 after an O win and 1 after an X win.
                        if (gameOver) MainActivityTask(this, 0).run()
                    }, 100L)
                } else if (isWin(a1, a2, a3, b1, b2, b3, c1, c2, c3, "X")) {
                    gameOver = true
                    playWinAnimation(2)
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (gameOver) MainActivityTask(this, 1).run()
                    }, 100L)
                } else if (filledCount < cells.size) {
                    player1Turn = !player1Turn

                    if (player1Turn) {
                        tvPlayer1.setTextColor(Color.RED)
                        tvPlayer2.setTextColor(Color.BLACK)

                        showToast(resources.getString(R.string.toast_player1))
                    } else {
                        tvPlayer1.setTextColor(Color.BLACK)
                        tvPlayer2.setTextColor(Color.RED)

                        showToast(
                            if (robotMode) resources.getString(R.string.toast_player2)
                            else resources.getString(R.string.toast_computer)
                        )

                        if (robotMode && !player1Turn) {
                            // The second side's move runs 1000 ms later. computeAiMove picks a
                            // free cell, and performClick leads to showChoices, which then clicks
                            // the correct answer itself. This happens whenever robotMode is set.
                            Handler(Looper.getMainLooper()).postDelayed({
                                cells[computeAiMove()]!!.performClick()
                            }, 1000L)
                        }
                    }
                } else {
                    // All cells filled without a winner
                    playWinAnimation(3)
                    // Unlike the win branches, this dialog is not gated on gameOver;
                    // MainActivityTask receives 2 here.
                    Handler(Looper.getMainLooper()).postDelayed({
                        MainActivityTask(this, 2).run()
                    }, 100L)
                }
            }

            // These icons change only the pending values and highlights; nothing takes effect
            // until OK.
            R.id.iv_zero, R.id.iv_ten, R.id.iv_twentyfive, R.id.iv_fifty,
            R.id.iv_hundred, R.id.iv_five_hundred, R.id.iv_add, R.id.iv_sub, R.id.iv_mul,
            R.id.iv_div, R.id.iv_mix -> {
                when (view.id) {
                    // Each range icon sets a fixed min/max pair: 0–10, 10–25, 25–50, 50–100,
                    // 100–500 and 500–1000. The max values are the keys of the divisor table in
                    // resetBoard.
                    R.id.iv_zero -> {
                        selectedMin = 0
                        selectedMax = 10
                        resetRangeIcons()
                        ivZero.setBackgroundResource(R.drawable.orange_circle)
                    }
                    R.id.iv_ten -> {
                        selectedMin = 10
                        selectedMax = 25
                        resetRangeIcons()
                        ivTen.setBackgroundResource(R.drawable.orange_circle)
                    }
                    R.id.iv_twentyfive -> {
                        selectedMin = 25
                        selectedMax = 50
                        resetRangeIcons()
                        ivTwentyFive.setBackgroundResource(R.drawable.orange_circle)
                    }
                    R.id.iv_fifty -> {
                        selectedMin = 50
                        selectedMax = 100
                        resetRangeIcons()
                        ivFifty.setBackgroundResource(R.drawable.orange_circle)
                    }
                    R.id.iv_hundred -> {
                        selectedMin = 100
                        selectedMax = 500
                        resetRangeIcons()
                        ivHundred.setBackgroundResource(R.drawable.orange_circle)
                    }
                    R.id.iv_five_hundred -> {
                        selectedMin = 500
                        selectedMax = 1000
                        resetRangeIcons()
                        ivFiveHundred.setBackgroundResource(R.drawable.orange_circle)
                    }
                    R.id.iv_add -> {
                        selectedOperation = "ADD"
                        resetOperationIcons()
                        ivAdd.setImageResource(R.drawable.add)
                    }
                    R.id.iv_sub -> {
                        selectedOperation = "SUB"
                        resetOperationIcons()
                        ivSub.setImageResource(R.drawable.sub)
                    }
                    R.id.iv_mul -> {
                        selectedOperation = "MUL"
                        resetOperationIcons()
                        ivMul.setImageResource(R.drawable.mul)
                    }
                    R.id.iv_div -> {
                        selectedOperation = "DIV"
                        resetOperationIcons()
                        ivDiv.setImageResource(R.drawable.div)
                    }
                    R.id.iv_mix -> {
                        selectedOperation = "MIX"
                        resetOperationIcons()
                        ivMix.setImageResource(R.drawable.mix)
                    }
                }
            }
        }
    }

    /**
     * Compares ignoring case; a1..c3 are cells 0..8 in row-major order, and the checks cover three
     * rows, three columns and two diagonals.
     */
    private fun isWin(a1: String, a2: String, a3: String, b1: String, b2: String,
                      b3: String, c1: String, c2: String, c3: String, value: String): Boolean {
        return (a1.equals(value, true) && a2.equals(value, true) && a3.equals(value, true)) ||
                (b1.equals(value, true) && b2.equals(value, true) && b3.equals(value, true)) ||
                (c1.equals(value, true) && c2.equals(value, true) && c3.equals(value, true)) ||
                (a1.equals(value, true) && b1.equals(value, true) && c1.equals(value, true)) ||
                (a2.equals(value, true) && b2.equals(value, true) && c2.equals(value, true)) ||
                (a3.equals(value, true) && b3.equals(value, true) && c3.equals(value, true)) ||
                (a1.equals(value, true) && b2.equals(value, true) && c3.equals(value, true)) ||
                (a3.equals(value, true) && b2.equals(value, true) && c1.equals(value, true))
    }

    /**
     * A failure while releasing the sound players is logged, so the ad and dialog-holder cleanup
     * below still runs. The holder must be an H0.g_2, or the cast throws ClassCastException.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            sPlayer.mediaPlayerCorrect.release()
            sPlayer.mediaPlayerGameWrong.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bannerAd?.let { it.adView.a() }
        (dlgClose.holder as H0.g_2).a()
    }

    /**
     * Pause calls c() on adView and on the holder, and onResume calls d() on both, matching a() in
     * onDestroy.
     */
    override fun onPause() {
        super.onPause()
        bannerAd?.let { it.adView.c() }
        (dlgClose.holder as H0.g_2).c()
    }

    override fun onResume() {
        super.onResume()
        bannerAd?.let { it.adView.d() }
        (dlgClose.holder as H0.g_2).d()
    }

    /**
     * Cells get no click listener here; resetBoard attaches them. MainActivityTask runs with 4
     * once this method has returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        appObject = applicationContext as MainTTSApplication

        val screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels

        val mode = intent.getStringExtra("MODE")

        // Only the extra "R" sets robotMode; any other or missing value leaves it false.
        if (mode == "R") {
            robotMode = true
        }
        llHeader = findViewById(R.id.ll_header)
        llSquare = findViewById(R.id.ll_square)
        llAnsPanel = findViewById(R.id.ll_ans_panel)
        llAds = findViewById(R.id.ll_ads)

        // This id order fixes each cell's index in cells.
        val ids = intArrayOf(R.id.sq_00, R.id.sq_01, R.id.sq_02, R.id.sq_10, R.id.sq_11,
            R.id.sq_12, R.id.sq_20, R.id.sq_21, R.id.sq_22)

        for (i in ids.indices) {
            cells[i] = findViewById<TextView?>(ids[i])
        }

        tvAns1 = findViewById(R.id.tv_ans_1)
        tvAns2 = findViewById(R.id.tv_ans_2)
        tvAns3 = findViewById(R.id.tv_ans_3)
        tvAns4 = findViewById(R.id.tv_ans_4)

        tvPlayer1 = findViewById(R.id.tvPlayer1)
        tvPlayer2 = findViewById(R.id.tvPlayer2)

        ivSettings = findViewById(R.id.iv_settings)
        ivReset = findViewById(R.id.iv_reset)

        ivSettings.setOnClickListener(this)
        ivReset.setOnClickListener(this)

        tvAns1.setOnClickListener(this)
        tvAns2.setOnClickListener(this)
        tvAns3.setOnClickListener(this)
        tvAns4.setOnClickListener(this)

        // Both players are created up front; onClick releases and recreates them on every answer,
        // and onDestroy releases the latest ones.
        val player = SoundPlayer()
        try {
            player.myCtx = this
            player.appObject = applicationContext as MainTTSApplication
            player.mediaPlayerCorrect = MediaPlayer.create(this, R.raw.right_answer)
            player.mediaPlayerGameWrong = MediaPlayer.create(this, R.raw.wrong_answer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sPlayer = player

        if (robotMode) {
            tvPlayer2.text = resources.getString(R.string.human)
        }

        // Load Settings
        selectedMin = appObject.sharedPreferences.getInt("NUMBER_RANGE_MIN", 0)
        // Defaults of 0, 10 and "MIX" apply when nothing has been saved; pending and active values
        // start equal.
        selectedMax = appObject.sharedPreferences.getInt("NUMBER_RANGE_MAX", 10)
        selectedOperation = appObject.sharedPreferences.getString("MATH_OPERATION", "MIX")

        minNumber = selectedMin
        maxNumber = selectedMax
        operationMode = selectedOperation

        // dlgClose receives this activity both as the context and as the DialogListener, together
        // with the ads flag.
        dlgClose = MessageDialog(this, this, appObject.isAdsEnabled)

        // Posted 100 ms later on the main looper, so it runs after onCreate has returned.
        Handler(Looper.getMainLooper()).postDelayed({
            MainActivityTask(this, 4).run()
        }, 100L)

        // Registers activityCallback, built with this activity and 1, with ActivityHelper.
        ActivityHelper.register(this, activityCallback)
    }

    /**
     * The caller then highlights the chosen range icon; like resetOperationIcons, this needs the
     * fields bound by the settings dialog.
     */
    fun resetRangeIcons() {
        ivZero.setBackgroundResource(R.drawable.gray_circle_translucent)
        ivTen.setBackgroundResource(R.drawable.gray_circle_translucent)
        ivTwentyFive.setBackgroundResource(R.drawable.gray_circle_translucent)
        ivFifty.setBackgroundResource(R.drawable.gray_circle_translucent)
        ivHundred.setBackgroundResource(R.drawable.gray_circle_translucent)
        ivFiveHundred.setBackgroundResource(R.drawable.gray_circle_translucent)
    }

}
