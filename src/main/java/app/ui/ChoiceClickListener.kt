package app.ui

import android.view.View
import android.widget.ImageView
import com.belveren.math_tictactoe.R
import kotlin.jvm.internal.Ref.IntRef

/**
 * A rating star: its index follows the order of the stars given (b, d, c, a, e), while stars a..e
 * stand for the ratings 1..5. A tap makes it the rating and marks the stars up to it as chosen.
 */
class ChoiceClickListener(
    ivRateb: ImageView, ivRated: ImageView, ivRatec: ImageView, ivRatea: ImageView, ivRatee: ImageView,
    val dialogState: IntRef, val index: Int
) : View.OnClickListener {

    private val stars = arrayOf(ivRatea, ivRateb, ivRatec, ivRated, ivRatee)

    override fun onClick(v: View?) {
        dialogState.element = intArrayOf(2, 4, 3, 1, 5)[index]
        stars.forEachIndexed { i, star ->
            star.setBackgroundResource(
                if (i < dialogState.element) R.drawable.orange_circle else R.drawable.gray_circle_translucent
            )
        }
    }
}
