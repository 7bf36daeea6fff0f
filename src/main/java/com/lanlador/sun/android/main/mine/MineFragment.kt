/*
 * Shows the current user's profile page and links to other screens. The presenter created in
 * initObject loads the user on every onResume and reports back through onSuccess. onSuccess keeps
 * the bean, fills the header views and stores the auth and bind flags via Hawk. setListener makes
 * each tile start an activity, some with extras; the Douyin tile reads the kept bean, so before
 * the first load it sends nulls. onDestroyView cancels the presenter's scope.
 */
package com.lanlador.sun.android.main.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseFragment
import com.lanlador.sun.android.bill.BillActivity
import com.lanlador.sun.android.cash.CashActivity
import com.lanlador.sun.android.customer.CustomerActivity
import com.lanlador.sun.android.douyin.bind.BindDouyinActivity
import com.lanlador.sun.android.income.IncomeActivity
import com.lanlador.sun.android.notice.NoticeActivity
import com.lanlador.sun.android.order.OrderActivity
import com.lanlador.sun.android.question.QuestionActivity
import com.lanlador.sun.android.setting.SettingActivity
import com.lanlador.sun.android.task.TaskActivity
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.click
import com.lanlador.sun.android.tools.toast

class MineFragment : BaseFragment(), MineView {
    
    /**
     * Null until initObject runs; the safe calls in onResume and onDestroyView do nothing if it
     * was never created.
     */
    private var minePresenter: MinePresenter? = null
    override fun getLayoutId(): Int = R.layout.fragment_mine
    /**
     * Last user reported by the presenter, overwritten on every successful load, even with null.
     */
    private var mUserBean: UserBean? = null
    
    override fun initObject() {
        minePresenter = MinePresenter(this)
    }
    
    override fun onResume() {
        super.onResume()
        minePresenter?.present()
    }
    
    override fun setListener() {
        // Every lookup goes through requireView, which throws if the view does not exist yet or
        // was already destroyed.
        requireView().findViewById<ImageView>(R.id.imageSetting).click {
            startActivity(Intent(context, SettingActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon01).click {
            startActivity(Intent(context, OrderActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon02).click {
            startActivity(Intent(context, IncomeActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon03).click {
            startActivity(Intent(context, QuestionActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon04).click {
            var intent = Intent(context, NoticeActivity::class.java)
            intent.putExtra("IS_PUB", false)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon05).click {
            startActivity(Intent(context, CustomerActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon06).click {
            // This tile only shows a toast; nothing is cleared here.
            toast("清理完成")
        }
        requireView().findViewById<TextView>(R.id.tvMineIcon07).click {
            val intent = Intent(context, BindDouyinActivity::class.java)
            // Both values come from mUserBean and are null until a load has succeeded; the keys
            // are still put, with null values.
            intent.putExtra("DOUYIN_URL", mUserBean?.dyUserUrl)
            intent.putExtra("DOUYIN_NAME", mUserBean?.dyName)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.imageBill).click {
            var intent = Intent(context, BillActivity::class.java)
            // BillActivity is opened with BILL_TYPE 1 here and 2 from the cash-record link, so
            // this extra is what tells the two entries apart.
            intent.putExtra("BILL_TYPE", 1)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tvCashSubmit).click {
            startActivity(Intent(context, CashActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvCashRecord).click {
            var intent = Intent(context, BillActivity::class.java)
            intent.putExtra("BILL_TYPE", 2)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.tvTaskManager).click {
            startActivity(Intent(context, TaskActivity::class.java))
        }
    }
    
    override fun onSuccess(userBean: UserBean?) {
        // Stored before the null check, so a null result also clears what the Douyin tile sends.
        mUserBean = userBean
        userBean?.let { bean ->
            bean.uid?.let { uid ->
                val teamId = requireView().findViewById<TextView>(R.id.tvTeamId)
                // Only the last four characters are shown, e.g. uid "10023457" becomes "快赚客-3457";
                // a shorter uid is shown whole.
                teamId.text = "快赚客-${uid.takeLast(4)}"
            }
            requireView().findViewById<SimpleDraweeView>(R.id.imageHead).apply {
                setImageURI(bean.wxHeadImg)
            }
            requireView().findViewById<TextView>(R.id.tvUserId).apply {
                text = bean.mobile
            }
            requireView().findViewById<TextView>(R.id.tvBaobi).apply {
                // biNum is an Int defaulting to 0, so a missing field shows "0".
                text = bean.biNum.toString()
            }
            // The flags are written only for a non-null bean; a null result leaves earlier stored
            // values in place.
            Hawk.putIsAuth(bean.isWxAuth)
            Hawk.putIsBind(bean.isDybind)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a pending response could reach onSuccess and call requireView after the
        // view is gone.
        minePresenter?.cancel()
    }
}
