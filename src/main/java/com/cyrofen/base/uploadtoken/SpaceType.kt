package com.cyrofen.base.uploadtoken

/**
 * value is sent as the space parameter of the upload token request.
 */
enum class SpaceType(val value: Int) {
    PUBLIC(0),
    PRIVATE(1)
}
