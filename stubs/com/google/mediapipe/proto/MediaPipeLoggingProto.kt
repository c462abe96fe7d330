// Stand-in for MediaPipe's logging proto, which no registry serves: an extension holding its
// serialized bytes.
package com.google.mediapipe.proto

class MediaPipeLoggingProto {
  class MediaPipeLogExtension(private val bytes: ByteArray) {
    fun toByteArray(): ByteArray = bytes.copyOf()
  }
}
