/*
 * A question's title and content, both empty strings until set.
 */
package com.lanlador.sun.android.question

class QuestionBean {
    var title: String = ""
    var content: String = ""
}
