// Stand-in for the SDK components' PRS products manager: a product whose inputs are in the
// verification gets one step in place of its inputs' own steps.
package com.bravirex.sdk_components.common.managers.prs

import com.bravirex.sdk_components.common.models.clean.PrsProducts
import com.bravirex.sdk_components.common.models.clean.Step
import com.bravirex.sdk_components.common.models.clean.input.Input

class PrsManager {
    fun getPrsSteps(prsProducts: PrsProducts?, inputs: List<Input>): List<Step> =
        prsProducts?.products.orEmpty()
            .filter { product -> inputs.any { it.id in product.inputIds } }
            .map { Step(it.id, it.inputIds.first()) }

    fun getPrsInputIds(prsProducts: PrsProducts?): Set<String> =
        prsProducts?.products.orEmpty().flatMap { it.inputIds }.toSet()
}
