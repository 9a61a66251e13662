// Stand-in for the SDK components' analytics queue: events waiting for the stats socket, oldest first.
package com.bravirex.sdk_components.common.models.analytics

class MetamapAnalyticsQueue<T> {
    class Item<T>(val eventName: String, val data: T)

    private val items = ArrayDeque<Item<T>>()

    fun enqueue(event: String, data: T) {
        items.addLast(Item(event, data))
    }

    fun isEmpty(): Boolean = items.isEmpty()

    fun first(): Item<T> = items.first()

    fun dequeue(): Item<T> = items.removeFirst()
}
