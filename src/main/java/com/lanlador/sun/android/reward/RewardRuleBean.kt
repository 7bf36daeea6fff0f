/*
 * A mutable holder for one reward rule read from the server data.
 */
package com.lanlador.sun.android.reward

class RewardRuleBean {
    var rewardLevel: Int = 0
    var rewardRatio: Int = 0
    var invitationDesc: String? = null
    var levelImg = ""
}
