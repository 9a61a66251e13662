// Stand-in for the SDK components' process analytics event: a process state and a message.
package com.bravirex.sdk_components.analytics.events.process

sealed class ProcessState(val name: String)

class Stopped : ProcessState("stopped")

class ProcessEvent(val state: ProcessState, val message: String)
