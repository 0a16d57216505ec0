package app.pay.coroutine

import com.google.android.material.button.MaterialButtonToggleGroup
import com.zalvalix.android.R
import com.zalvalix.android.ui.pay.VipPurchaseActivity

/**
 * Plan toggle: the checked button picks the plan (the extra buttons are hidden, so only the first
 * plan can be chosen) and its texts are shown.
 */
class PlanSelectionListener(private val activity: VipPurchaseActivity) :
    MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        if (!isChecked) return
        val index = when (checkedId) {
            R.id.button1 -> 1
            R.id.button3 -> 2
            else -> 0
        }
        val plan = activity.plans.getOrNull(index) ?: activity.plans.firstOrNull() ?: return
        activity.selectedPlan = plan
        activity.showPlanInfo(plan)
    }
}
