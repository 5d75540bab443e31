// Stand-in for the launch-starter library (com.fmt.launch.starter): runs the start-up tasks.
package com.fmt.launch.starter

import android.content.Context
import android.os.Looper
import com.fmt.launch.starter.task.MainTask
import com.fmt.launch.starter.task.Task
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/**
 * Use: TaskDispatcher(context).addTask(a).addTask(b).start(), then await() before anything needs the tasks done.
 * start() gives each Task its own background thread and runs each MainTask on the calling (main) thread in the
 * order added. await() blocks until every background task has ended and rethrows the first one's failure.
 */
class TaskDispatcher(context: Context) {

    private val appContext: Context = context.applicationContext
    private val tasks = mutableListOf<Task>()
    private var latch = CountDownLatch(0)
    @Volatile
    private var failure: Throwable? = null

    fun addTask(task: Task): TaskDispatcher {
        tasks.add(task)
        return this
    }

    fun start() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "start() must be called on the main thread" }
        tasks.forEach { it.attachContext(appContext) }
        val background = tasks.filter { it !is MainTask }
        latch = CountDownLatch(background.size)
        for (task in background) {
            thread(name = "launch-" + task.javaClass.simpleName) {
                try {
                    task.run()
                } catch (e: Throwable) {
                    if (failure == null) failure = e
                } finally {
                    latch.countDown()
                }
            }
        }
        tasks.filterIsInstance<MainTask>().forEach { it.run() }
    }

    fun await() {
        latch.await()
        failure?.let { throw IllegalStateException("a start-up task failed", it) }
    }
}
