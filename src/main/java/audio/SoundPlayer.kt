package audio

import android.content.Context
import android.media.MediaPlayer
import com.belveren.math_tictactoe.MainTTSApplication

/**
 * Holds the game screen's answer clips and what they are played with.
 */
class SoundPlayer {
    lateinit var myCtx: Context
    lateinit var appObject: MainTTSApplication
    lateinit var mediaPlayerCorrect: MediaPlayer
    lateinit var mediaPlayerGameWrong: MediaPlayer
}
