/*
 * Hosts two bottom tabs, home and mine, that swap fragments into one container. initObject builds
 * the fragment list once and shows home, and setListener wires the tab buttons to replace and the
 * release button to a dialog. HOME and MINE act both as tab ids and as indexes into the fragment
 * list, so the list order must match them. Each replace restyles both tab buttons before
 * committing the fragment swap.
 */
package com.lanlador.sun.android.main

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.dialog.GuideDialog
import com.lanlador.sun.android.dialog.ReleaseDialog
import com.lanlador.sun.android.main.home.HomeFragment
import com.lanlador.sun.android.main.mine.MineFragment
import com.lanlador.sun.android.release.ReleaseStep01Activity
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.dp
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // These values double as positions in fragments, so changing one means reordering the list
    // built in initObject.
    companion object {
        const val HOME = 0
        const val MINE = 1
    }

    // Holds one instance per tab, and the same instance is reused on every switch.
    private lateinit var fragments: MutableList<Fragment>

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initObject() {
        fragments = mutableListOf()
        fragments.add(HomeFragment())
        fragments.add(MineFragment())

        // Must follow the adds, since replace reads fragments[index].
        replace(HOME)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, not only the first, so the guide dialog reappears as long as
        // Hawk.getIsFirst() returns true.
        if (Hawk.getIsFirst()) {
            GuideDialog(this).show()
        }
    }

    // An index other than HOME or MINE matches no branch but still reaches fragments[index], which
    // throws IndexOutOfBoundsException.
    private fun replace(index: Int) {
        when (index) {
            HOME -> {
                // setCompoundDrawables draws nothing without bounds, hence setBounds; if the
                // drawable is missing, also passes null and the top icon is cleared.
                ContextCompat.getDrawable(this, R.mipmap.main_home_button_light)?.apply {
                    setBounds(0, 0, 23.dp, 23.dp)
                }.also {
                    tvHomeButton.setCompoundDrawables(null, it, null, null)
                }
                tvHomeButton.setTextColor(ContextCompat.getColor(this, R.color.app_orange))

                ContextCompat.getDrawable(this, R.mipmap.main_mine_button_normal)?.apply {
                    setBounds(0, 0, 23.dp, 23.dp)
                }.also {
                    tvMineButton.setCompoundDrawables(null, it, null, null)
                }
                tvMineButton.setTextColor(ContextCompat.getColor(this, R.color.main_normal))
            }

            MINE -> {
                ContextCompat.getDrawable(this, R.mipmap.main_home_button_normal)?.apply {
                    setBounds(0, 0, 23.dp, 23.dp)
                }.also {
                    tvHomeButton.setCompoundDrawables(null, it, null, null)
                }
                tvHomeButton.setTextColor(ContextCompat.getColor(this, R.color.main_normal))

                ContextCompat.getDrawable(this, R.mipmap.main_mine_button_light)?.apply {
                    setBounds(0, 0, 23.dp, 23.dp)
                }.also {
                    tvMineButton.setCompoundDrawables(null, it, null, null)
                }
                tvMineButton.setTextColor(ContextCompat.getColor(this, R.color.app_orange))
            }
        }

        // Runs synchronously and does not throw if the activity state was already saved; tapping
        // the current tab again replaces the fragment with itself.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameParent, fragments[index])
            .commitNowAllowingStateLoss()
    }

    override fun setListener() {
        tvHomeButton.click {
            replace(HOME)
        }

        tvMineButton.click {
            replace(MINE)
        }

        // The lambda given to ReleaseDialog opens ReleaseStep01Activity, and when it runs is
        // decided by the dialog.
        imageRelease.click {
            ReleaseDialog(this) {
                startActivity(Intent(this, ReleaseStep01Activity::class.java))
            }.show()
        }
    }
}
