package lib.base.common.upload

import com.cyrofen.base.uploadtoken.Position
import com.cyrofen.base.uploadtoken.SpaceType
import com.cyrofen.base.uploadtoken.TokenMineType

/** One cached upload token of one media type; deadline in Unix seconds. */
data class CachedToken(
    val spaceType: SpaceType,
    val mineType: TokenMineType,
    val position: Position,
    val deadline: Long,
    val token: String,
    val rename: Int,
    val host: String,
)
