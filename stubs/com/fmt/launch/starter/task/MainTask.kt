// Stand-in for the launch-starter library (com.fmt.launch.starter): start-up work that must run on the main thread.
package com.fmt.launch.starter.task

/**
 * TaskDispatcher runs it on the main thread, inside start().
 */
abstract class MainTask : Task()
