package com.seldefen.sdk.core.util

import androidx.fragment.app.Fragment
import com.seldefen.sdk.ui.SeldeFenActivity

/**
 * Shows [fragment] as the activity's current page, above the pages shown; with
 * [addToBackStack] back returns to the previous page. [workflowMode] names the back stack entry
 * after the mode, so a workflow's pages can be told from a collection's.
 */
fun SeldeFenActivity.addFragmentPage(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    workflowMode: Boolean = isWorkflowMode,
) {
    val transaction = supportFragmentManager.beginTransaction()
        .add(binding.seldeFenFragmentContainer.id, fragment, fragment.javaClass.simpleName)
    if (addToBackStack) transaction.addToBackStack(if (workflowMode) "workflow" else "collection")
    transaction.commit()
}

fun addFragmentPage(activity: SeldeFenActivity, fragment: Fragment) = activity.addFragmentPage(fragment)
