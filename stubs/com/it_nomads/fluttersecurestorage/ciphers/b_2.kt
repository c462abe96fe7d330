// Stand-in for the secure-storage plugin's cipher interfaces and classes, which no registry serves.
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import plugin.ResultCallback
import storage.TinkBuilder

interface b_2 {
  fun a(context: Context, cipher: ResultCallback): TinkBuilder
}
