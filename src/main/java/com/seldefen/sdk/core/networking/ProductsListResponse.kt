package com.seldefen.sdk.core.networking

import com.seldefen.sdk.data.models.Product

/** The product call's reply as [ProductCallback] reads it: the product, with its fields. */
typealias ProductsListResponse = Product
