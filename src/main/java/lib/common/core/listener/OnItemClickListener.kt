package lib.common.core.listener

/** Told which item of a list was tapped. */
interface OnItemClickListener<T> {
    fun onItemClick(position: Int?, item: T?)
}
