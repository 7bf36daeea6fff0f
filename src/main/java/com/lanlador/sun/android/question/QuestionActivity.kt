/*
 * Lists questions fetched from the server. initObject attaches a QuestionAdapter to the
 * RecyclerView and starts getQuestions, which runs the request on the IO dispatcher, turns each
 * item of the "data" array into a QuestionBean and hands the whole list to the adapter. The
 * coroutines run in mainScope, which onDestroy cancels, so a request still pending when the screen
 * closes stops and does not touch the list.
 */
package com.lanlador.sun.android.question

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.addDecoration
import com.lanlador.sun.android.tools.dp
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class QuestionActivity : BaseActivity() {

    private var questionAdapter: QuestionAdapter? = null
    private val mainScope = MainScope()

    override fun setStatusBar() {
        // Height and top padding both add the status bar height, so the toolbar's 44dp content
        // clears the status bar.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = 44.dp + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        questionAdapter = QuestionAdapter()
        findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = questionAdapter
            it.addDecoration(14.dp, 14.dp, 14.dp, 0)
        }
        getQuestions()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    private fun getQuestions() {
        mainScope.launch {
            try {
                // Only the network call leaves the main thread; parsing and the adapter refresh
                // run back on the main dispatcher where the launch started.
                val response = withContext(Dispatchers.IO) {
                    Client.create().getQuestion(Sign.emptyParams())
                }
                response.parse {
                    val result = JSONObject(it)
                    val questionList = ArrayList<QuestionBean>()
                    // Without a "data" array the list stays empty, and the adapter is still
                    // refreshed with that empty list.
                    result.optJSONArray("data")?.let {
                        for (i in 0 until it.length()) {
                            val item = it.optJSONObject(i)
                            val question = QuestionBean()
                            question.title = item.optString("title")
                            question.content = item.optString("content")
                            questionList.add(question)
                        }
                    }
                    questionAdapter?.refresh(questionList)
                }
            } catch (exception: Exception) {
                // Any failure in the request or in parsing is caught here and shown as a toast
                // instead of ending the coroutine with an exception.
                exception.toast()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_question

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
