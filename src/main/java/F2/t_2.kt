// The scope a run starts in.
package F2

typealias t_2 = kotlinx.coroutines.CoroutineScope
