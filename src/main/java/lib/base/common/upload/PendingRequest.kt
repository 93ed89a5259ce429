package lib.base.common.upload

import com.cyrofen.base.uploadtoken.Position
import com.cyrofen.base.uploadtoken.SpaceType
import com.cyrofen.base.uploadtoken.TokenMineType

/** A token caller waiting for the answer of a request. */
data class PendingRequest(
    val spaceType: SpaceType,
    val position: Position,
    val mineTypes: Array<TokenMineType>,
    val onSuccess: (QiNiuToken) -> Unit,
    val onFailure: (String) -> Unit,
)
