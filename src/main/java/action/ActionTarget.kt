// Takes each collected value; the library's caller implements it.
package action

interface ActionTarget {
    fun onAction(id: Int, value: Any?)
}
