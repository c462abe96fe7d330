/*
 * Takes one incoming message and answers it through the callback.
 */
package channel

import plugin.ResultCallback

interface MessageHandler {
  fun handleRequest(message: Any?, reply: ResultCallback)
}
