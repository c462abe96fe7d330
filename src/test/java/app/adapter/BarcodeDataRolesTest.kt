/*
 * Robolectric tests of PluginCallbackAdapter in the roles chosen by what is passed to its
 * constructor: a barcode view over BarcodeParcel, string lookup over app resources, settings
 * parsing by version, and wire writers over an output. The file also tests the adapter's static
 * dial-character and back-event helpers. Each test builds the adapter around a plain parcel or
 * stub, then traces fields through nested parcels to the getters' results.
 */
package app.adapter

import android.graphics.*
import android.window.BackEvent
import barcode.*
import clock.TimeSource
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.*
import internal.*
import locale.LocalizedResources
import model.RawDateTime
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import widget.TaggedRecord
import java.io.ByteArrayOutputStream
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BarcodeDataRolesTest {
  /**
   * Helper that puts a parcel behind the adapter's barcode getters.
   */
  private fun barcode(p: BarcodeParcel) = PluginCallbackAdapter(p, 0)

  /**
   * Fills every parcel field once and checks how each getter maps it. Value and label come from
   * rawValue and displayValue. SMS and URL become TextPairs tagged 6 and 7. Calendar and contact
   * become TaggedRecords tagged 10 and 11.
   */
  @Test fun barcodeGettersReadTheParcel() {
    // The same tel and mail objects are reused inside the contact below, so the contact's lists
    // can be checked against their numbers.
    val tel = PhoneParcel().apply { number = "123"; type = 2 }
    val mail = EmailParcel().apply { address = "a@b"; type = 1; subject = "s"; body = "b" }
    // Kept by reference: the getter must hand back this very array, as checked with assertSame.
    val corners = arrayOf(Point(1, 2))
    with(barcode(BarcodeParcel().apply {
      // These numbers are only compared for equality at the end, so any distinct values serve.
      rawValue = "raw"; displayValue = "shown"; rawBytes = byteArrayOf(1); format = 256; valueType = 4
      cornerPoints = corners; phone = tel; email = mail
      sms = SmsParcel().apply { message = "hi"; phoneNumber = "555" }
      url = UrlBookmarkParcel().apply { title = "T"; url = "u" }
      geoPoint = GeoPointParcel().apply { lat = 1.5; lng = 2.5 }
      wifi = WifiParcel().apply { ssid = "net"; password = "pw"; encryptionType = 2 }
      driverLicense = DriverLicenseParcel().apply { documentType = "DL"; issuingCountry = "US" }
      // Only summary, status and start are set; the record slots for the rest must come back null.
      calendarEvent = CalendarEventParcel().apply {
        summary = "party"; status = "ok"; start = CalendarDateTimeParcel().apply { rawValue = "20250101" }
      }
      contactInfo = ContactInfoParcel().apply {
        name = PersonNameParcel().apply { formattedName = "Ann B"; suffix = "Jr" }
        organization = "Org"; title = "Dr"; urls = arrayOf("x")
        // The null entries in these arrays are dropped: each list checked below holds exactly one
        // element.
        phones = arrayOf(null, tel); emails = arrayOf(mail, null)
        addresses = arrayOf(AddressParcel().apply { type = 1; addressLines = arrayOf("l1") }, null)
      }
    })) {
      assertEquals(listOf("raw", "shown", 256, 4), listOf(value, label, format, valueType))
      assertArrayEquals(byteArrayOf(1), rawBytes)
      assertSame(corners, cornerPoints)
      phone.run { assertEquals(listOf("123", 2), listOf(number, type)) }
      email.run { assertEquals(listOf("a@b", 1, "s", "b"), listOf(address, type, subject, body)) }
      sms.run { assertEquals(listOf(6, "hi", "555"), listOf(tag, first, second)) }
      url.run { assertEquals(listOf(7, "T", "u"), listOf(tag, first, second)) }
      geoPoint.run { assertEquals(listOf(1.5, 2.5), listOf(lat, lng)) }
      wifi.run { assertEquals(listOf(2, "net", "pw"), listOf(encryptionType, ssid, password)) }
      driverLicense.run { assertEquals(listOf("DL", "US"), listOf(documentType, issuingCountry)) }
      calendarEvent.run {
        // Event layout: tag 10, summary at slot 0, three unset slots, status at slot 4, start at
        // slot 5 as a RawDateTime, and slot 6 unset.
        assertEquals(listOf(10, "party", null, null, null, "ok"), listOf(tag) + values.take(5))
        assertEquals("20250101", (values[5] as RawDateTime).rawValue)
        assertNull(values[6])
      }
      contactInfo.run {
        // The person's name is itself a TaggedRecord with tag 12, holding formattedName in its
        // first slot and suffix in its last.
        val name = values[0] as TaggedRecord
        assertEquals(listOf(11, 12, "Ann B", "Jr"), listOf(tag, name.tag, name.values[0], name.values[6]))
        // Organization sits at slot 1 and title at slot 2. Urls at slot 5 become a list, and
        // phones, emails and addresses at slots 3, 4 and 6 are lists with nulls removed.
        assertEquals(listOf("Org", "Dr", listOf("x")), listOf(values[1], values[2], values[5]))
        assertEquals("123", ((values[3] as List<*>).single() as PhoneEntry).number)
        assertEquals("a@b", ((values[4] as List<*>).single() as EmailEntry).address)
        assertArrayEquals(arrayOf("l1"), ((values[6] as List<*>).single() as PostalAddress).addressLines)
      }
    }
  }

  /**
   * A bare parcel leaves each optional getter null. A contact with no fields gives three nulls and
   * four empty lists, so its list slots come back empty rather than null.
   */
  @Test fun barcodeGettersNullWithoutParcel() {
    with(barcode(BarcodeParcel())) {
      listOf(value, rawBytes, cornerPoints, boundingBox, label, phone, email, sms, url, geoPoint,
        wifi, contactInfo, calendarEvent, driverLicense).forEach { assertNull(it) }
    }
    val contact = barcode(BarcodeParcel().apply { contactInfo = ContactInfoParcel() }).contactInfo
    assertEquals(listOf(null, null, null) + List(4) { emptyList<Any>() }, contact.values.toList())
  }

  /**
   * The box spans the minimum and maximum of the corner coordinates. With an empty corner array,
   * left and top stay at Int.MAX_VALUE and right and bottom at Int.MIN_VALUE, giving an inverted
   * rect rather than null.
   */
  @Test fun boundingBoxHoldsEveryCorner() {
    fun box(vararg p: Point) = barcode(BarcodeParcel().apply { cornerPoints = arrayOf(*p) }).boundingBox
    // The minimum x of 1, 5 and 3 is 1, the minimum y of 2, 0 and 7 is 0, the maximum x is 5 and
    // the maximum y is 7, giving Rect(1, 0, 5, 7).
    assertEquals(Rect(1, 0, 5, 7), box(Point(1, 2), Point(5, 0), Point(3, 7)))
    assertEquals(Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE), box())
  }

  /**
   * Names are looked up among the app's string resources, and an unknown name gives null rather
   * than throwing. A tag such as pt_BR is split at the underscore into language and country.
   */
  @Test fun localizedStringReadsAppStrings() {
    val strings = PluginCallbackAdapter(LocalizedResources(RuntimeEnvironment.getApplication()), 0)
    assertEquals("Chat", strings.getLocalizedString("app_name", null))
    assertEquals("Chat", strings.getLocalizedString("app_name", "pt_BR"))
    assertNull(strings.getLocalizedString("no_such_name", null))
    assertEquals(Locale("pt", "BR"), LocalizedResources.parseLocale("pt_BR"))
  }

  /**
   * The clock answers 1000 ms. Version 3 keeps its fields: cache 60 s, expiry 1000 + 60 * 1000 =
   * 61000. Version 2 comes back as version 0 with a 3600 s cache despite cache_duration 60, expiry
   * 1000 + 3600 * 1000 = 3601000.
   */
  @Test fun parseSettingsPicksTransformByVersion() {
    val settings = PluginCallbackAdapter(TimeSource { 1_000L }, 0)
    fun parse(json: String) = settings.parseSettings(JSONObject(json))
      .run { "$settingsVersion $cacheDurationSeconds $expiresAtMillis" }
    assertEquals("3 60 61000", parse("""{"settings_version":3,"cache_duration":60}"""))
    assertEquals("0 3600 3601000", parse("""{"settings_version":2,"cache_duration":60}"""))
    // Without settings_version the parse throws JSONException instead of picking a default
    // transform.
    assertThrows(JSONException::class.java) { parse("""{"cache_duration":60}""") }
  }

  /**
   * Takes ints so that values above 127, such as 0x96, can be listed without casts.
   */
  private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

  /**
   * Runs one write against an adapter built on s0_2 over a fresh buffer and returns the bytes that
   * landed there.
   */
  private fun written(write: (PluginCallbackAdapter) -> Unit) =
    ByteArrayOutputStream().also { write(PluginCallbackAdapter(s0_2(it))) }.toByteArray()

  /**
   * Each tag byte is field number * 8 + wire type. As a group, field 5 opens with 43 (5 * 8 + 3)
   * and closes with 44; as a length-delimited field it is 42 then length 3. writeMessage wraps a
   * message-set item: 11 opens group 1, 16 carries type id 7, 26 starts field 3 and 12 closes the
   * group.
   */
  @Test fun writersProduceWireBytes() {
    // Writes through the writer it is handed, which must be the adapter.
    val schema = n1_2 { _, w -> ((w as PluginCallbackAdapter).delegate as s0_2).n(1, 150) }
    // Both e and f return 3, the length of field1 below, which matches the length byte 3 expected
    // in the output.
    val message = object : f0_2, G0_2 {
      override fun e(schema: n1_2) = 3
      override fun f() = 3
      override fun p(output: s0_2) = output.n(1, 150)
    }
    // 150 is 0b10010110: its low seven bits plus the continuation bit give 0x96, then 150 >> 7 = 1
    // gives 0x01; the tag 0x08 is field 1 * 8 + wire type 0.
    val field1 = intArrayOf(0x08, 0x96, 0x01) // field 1, varint 150
    assertArrayEquals(bytes(43, *field1, 44), written { it.writeMessageGroup(5, message, schema) })
    assertArrayEquals(bytes(42, 3, *field1), written { it.writeMessageField(5, message, schema) })
    // The raw bytes of "hi" go out as field 3 with length 2 inside the item group.
    assertArrayEquals(bytes(11, 16, 7, 26, 2, 'h'.code, 'i'.code, 12),
      written { it.writeMessage(7, r0_2("hi".toByteArray())) })
    assertArrayEquals(bytes(11, 16, 7, 26, 3, *field1, 12), written { it.writeMessage(7, message) })
  }

  /**
   * Among ASCII 0 to 127, only # and * and the digits count as dial characters, collected in code
   * order. A back event maps to touchOffset as [x, y], progress and swipeEdge, and a NaN x leaves
   * touchOffset null.
   */
  @Test fun dialCharsAndBackEvents() {
    assertEquals("#*0123456789", (0..127).filter { PluginCallbackAdapter.isDialChar(it) }.map { it.toChar() }.joinToString(""))
    assertEquals(mapOf("touchOffset" to listOf(1f, 2f), "progress" to 0.5f, "swipeEdge" to BackEvent.EDGE_RIGHT),
      PluginCallbackAdapter.backEventToMap(BackEvent(1f, 2f, 0.5f, BackEvent.EDGE_RIGHT)))
    assertNull(PluginCallbackAdapter.backEventToMap(BackEvent(Float.NaN, 2f, 0f, BackEvent.EDGE_LEFT))["touchOffset"])
  }
}
