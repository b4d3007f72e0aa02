package com.belveren.math_tictactoe

import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import app.ui.DialogResultListener
import app.ui.FlaggedTask
import app.ui.MoreApplicationAdapter
import app.ui.TextInfo
import g.i_2

/**
 * Lists the maker's other apps. Only its buttons close it: exit returns 555, stay returns 556.
 */
class MoreApplicationsDialogue : i_2() {

    companion object {
        const val START_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_applications)

        // Each bundled entry is "title|image", where image is a drawable name or an image address.
        val items = ArrayList<TextInfo>()
        for (entry in resources.getStringArray(R.array.more_apps)) {
            val parts = entry.split("|")
            val item = TextInfo()
            item.title = parts[0]
            item.message = parts[1]
            item.enabled = !parts[1].contains("://")
            items.add(item)
        }
        findViewById<ListView>(R.id.lv_more_apps).adapter = MoreApplicationAdapter(this, items)

        findViewById<Button>(R.id.btn_exit).setOnClickListener(DialogResultListener(this, 0))
        findViewById<Button>(R.id.btn_stay).setOnClickListener(DialogResultListener(this, 1))

        // Back does nothing here.
        ActivityHelper.register(this, FlaggedTask(true))
    }
}
