// Stand-in for the SDK components' Merlin (web container) manager: an input served by a web
// container config and without a step of its own gets a web step.
package com.bravirex.sdk_components.common.managers.merlin

import com.bravirex.sdk_components.common.models.clean.Step
import com.bravirex.sdk_components.common.models.clean.WebConfig
import com.bravirex.sdk_components.common.models.clean.input.Input

class MerlinManager {
    fun getStepsIncludingMerlins(verificationSteps: List<Step>, inputs: List<Input>, listOfWebConfigs: List<WebConfig>): List<Step> =
        verificationSteps + listOfWebConfigs
            .filter { config -> inputs.any { it.id == config.inputId } && verificationSteps.none { it.inputId == config.inputId } }
            .map { Step(it.id, it.inputId) }
}
