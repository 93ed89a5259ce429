package com.cyrofen.base.uploadtoken

/**
 * value is sent as the space type of the upload token request; 0 is the public space.
 */
enum class SpaceType(val value: Int) {
    PUBLIC(0),
    PRIVATE(1)
}
