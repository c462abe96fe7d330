/*
 * Runs MainActivity under Robolectric as an interactive program. main runs the single JUnit test,
 * which reads commands line by line until end of input and then pauses, stops and destroys the
 * activity. call sends a method call over a named channel, intent delivers a new intent and
 * broadcast sends a broadcast. Every reply and every message sent toward Dart is printed. The main
 * looper is idled after each line, so posted work finishes before the next command.
 */
package net.tetatet.app.chat

import android.content.Intent
import android.net.Uri
import android.os.Looper

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import kotlin.system.exitProcess

/**
 * The program's start: MainActivity runs its real lifecycle under Robolectric, and each line read
 * from standard input plays the Dart side or the system. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun run() {
        // If the start.intent property is set, it holds JSON in the intentOf format; otherwise a
        // plain MAIN intent is used.
        val start = System.getProperty("start.intent")?.let { intentOf(JSONObject(it)) } ?: Intent(Intent.ACTION_MAIN)
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // setClass is needed because intentOf builds intents without a component.
        val controller = Robolectric.buildActivity(MainActivity::class.java, start.setClass(context, MainActivity::class.java)).setup()
        val activity = controller.get()
        val messenger: BinaryMessenger = activity.flutterEngine.dartExecutor
        // Prints each message the activity sends toward Dart.
        messenger.dartListener =
            BinaryMessenger.DartListener { channel, call, _ -> println("to dart: $channel ${call.method} ${show(call.arguments)}") }
        println("started ${activity.javaClass.name}")
        for (line in generateSequence(::readLine)) {
            // Splits off the first word as the command; a blank line gives an empty command, which
            // does nothing.
            val (command, rest) = line.trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            try {
                when (command) {
                    "call" -> {
                        // parts[0] is the full channel name and parts[1] the method; a line with
                        // only a channel sends an empty method name.
                        val parts = rest.split(" ", limit = 3)
                        // The argument text is wrapped in brackets and parsed as a one-element
                        // JSON array, so any JSON value is accepted. For example, call
                        // net.tetatet.app.chat/platform setClipboardImage {"path":"/a.png"} sends
                        // a map, while omitting the text sends null.
                        val args = parts.getOrNull(2)?.let { JSONArray("[$it]").get(0) }
                        messenger.callFromDart(parts[0], MethodCall(parts.getOrElse(1) { "" }, plain(args)), Printer)
                    }
                    "intent" -> controller.newIntent(intentOf(JSONObject(rest)))
                    "broadcast" -> activity.sendBroadcast(Intent(rest))
                    "" -> {}
                    else -> println("unknown command: $command")
                }
            } catch (e: Exception) {
                // A failing command is printed and the loop goes on, so one bad line does not end
                // the session.
                println("failed: $e")
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Reached at end of input; tears the activity down in lifecycle order.
        controller.pause().stop().destroy()
    }

    private object Printer : MethodChannel.Result {
        override fun success(result: Any?) = println(show(result))

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("error $errorCode $errorMessage")

        override fun notImplemented() = println("notImplemented")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit status is 0 only when the run had no failures.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        /**
         * Strings print raw; anything else goes through JSONObject.wrap, so maps and lists print
         * as JSON.
         */
        fun show(value: Any?): String = if (value is String) value else JSONObject.wrap(value).toString()

        // JSON objects and arrays become Map and List, as the codec would hand them over.
        fun plain(value: Any?): Any? =
            when (value) {
                is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
                is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
                // JSONObject.NULL becomes Kotlin null, as a null from the codec would.
                JSONObject.NULL -> null
                else -> value
            }

        fun intentOf(json: JSONObject): Intent {
            // A missing action defaults to MAIN, and an empty data string sets no data.
            val intent = Intent(json.optString("action", Intent.ACTION_MAIN))
            json.optString("data").takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
            json.optJSONObject("extras")?.let { extras ->
                for (key in extras.keys()) {
                    // Booleans and ints keep their types; every other value, such as a long, a
                    // double or nested JSON, is put as its string form.
                    when (val v = extras.get(key)) {
                        is Boolean -> intent.putExtra(key, v)
                        is Int -> intent.putExtra(key, v)
                        else -> intent.putExtra(key, v.toString())
                    }
                }
            }
            return intent
        }
    }
}
