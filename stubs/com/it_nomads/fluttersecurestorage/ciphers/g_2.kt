// Stand-in for the secure-storage plugin's cipher interfaces and classes, which no registry serves.
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import plugin.ResultCallback
import storage.TinkBuilder

class g_2(context: Context, cipher: ResultCallback) : TinkBuilder(context, cipher)
