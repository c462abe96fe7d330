/*
 * Wraps one delegate object behind many callback and data interfaces, and most methods cast that
 * delegate to the type they expect, so an instance only works for the methods that match what it
 * was built with. The final int type picks the branch in onSuccess and onReleaseError, and the
 * int-only constructor uses it to choose between a one-count latch and an empty map. Barcode
 * getters copy fields of a wrapped parcel into result objects and return null when that part is
 * absent. Other methods forward to method channels, auth intents, loggers, settings transforms, a
 * message output and an insets handler that sizes an action-mode view and a status guard.
 */
package app.adapter;

import activity.ResultLauncher;

import audio.AudioSource;

import auth.AuthIntentLauncher;

import barcode.EmailEntry;
import barcode.GeoLocation;
import barcode.PhoneEntry;
import barcode.PostalAddress;

import browser.AuthIntent;

import callbacks.OutcomeCallback;

import camera.CameraDeviceApi28;
import camera.CameraDeviceLegacy;
import camera.CameraHandlerWrapper;

import clock.TimeSource;

import common.RegistryFactory;

import coroutines.PendingResult;
import coroutines.TaskBridge;

import crypto.DecoderCryptoInfo;

import defaults.DefaultTransform;

import documents.DriverLicenseInfo;

import drm.EventDispatcher;
import drm.SessionError;

import errors.ErrorInfo;
import errors.ErrorReporter;

import events.ValueConsumer;

import exceptions.UnhandledError;

import faces.TaggedHolder;

import gesture.BackGestureCallHandler;

import insets.InsetsBuilder;
import insets.InsetsBuilderImpl;
import insets.InsetsImpl;
import insets.InsetsListener;
import insets.InsetsSnapshot;
import insets.RootInsetsReader;

import install.InstallDiagnostics;

import internal.AddressParcel;
import internal.BarcodeParcel;
import internal.CalendarDateTimeParcel;
import internal.CalendarEventParcel;
import internal.ContactInfoParcel;
import internal.DriverLicenseParcel;
import internal.EmailParcel;
import internal.GeoPointParcel;
import internal.PersonNameParcel;
import internal.PhoneParcel;
import internal.SmsParcel;
import internal.TagLogger;
import internal.UrlBookmarkParcel;
import internal.WifiParcel;

import loading.LoadErrorSource;

import locale.LocalizedResources;

import media.MediaLoader;

import mediacore.MediaConstants;

import model.AppSettings;
import model.RawDateTime;
import model.SettingsTransform;

import modules.ModuleContext;

import net.tetatet.app.chat.R;

import network.WifiDetails;

import plugin.PluginChannelHolder;
import plugin.TaggedCallHandler;

import printing.HtmlRenderer;
import printing.PrintJob;

import registry.UpdateListenerRegistry;

import results.CallResult;
import results.ContextHolder;
import results.ResultCallback;

import scanning.BarcodeData;

import sinks.ItemConsumer;

import support.UnhandledSink;

import transforms.SettingsV3Transform;

import update.UpdateComponent;

import values.TextPair;

import widget.FitWindowsApi29;
import widget.FitWindowsHelper;
import widget.TaggedRecord;

import window.DecorController;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.window.BackEvent;

import androidx.core.graphics.Insets;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s0_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.D7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.E7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.I7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.J7_2;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback holder; `type` selects the behaviour of methods that serve several roles.
public final class PluginCallbackAdapter implements RegistryFactory, BarcodeData, LoadErrorSource, ResultCallback,
        AuthIntentLauncher, OutcomeCallback, OnSuccessListener<Object>, OnFailureListener, OnCanceledListener, InstallDiagnostics,
        ValueConsumer, ItemConsumer, UnhandledSink, InsetsListener {
    /**
     * Volatile, so a reference written on one thread is seen by reads on other threads.
     */
    public static volatile PluginCallbackAdapter cachedInstance;
    /**
     * Set once per constructor. onSuccess treats 12 as a latch, 20 as a pending result and any
     * other value as an audio source; onReleaseError splits only on 20.
     */
    public final int type;
    /**
     * Its runtime class must match the methods called on this instance: a mismatch throws
     * ClassCastException at the cast inside that method.
     */
    public Object delegate;

    /**
     * Takes an int so it accepts chars or code points. '5' (53), '#' and '*' pass; '+' and ' ' do
     * not.
     */
    public static boolean isDialChar(int c) {
        return ('0' <= c && c <= '9') || c == '#' || c == '*';
    }

    /**
     * Builds a three-entry map keyed touchOffset, progress and swipeEdge from the platform back
     * event.
     */
    public static HashMap<String, Object> backEventToMap(BackEvent event) {
        HashMap<String, Object> eventData = new HashMap<>(3);

        float touchX = event.getTouchX();
        float touchY = event.getTouchY();
        // If either coordinate is NaN the whole offset is null, so a reader never receives a pair
        // that holds one NaN.
        eventData.put(
                "touchOffset",
                !(Float.isNaN(touchX) || Float.isNaN(touchY))
                        ? Arrays.asList(touchX, touchY)
                        : null
        );

        eventData.put("progress", event.getProgress());
        eventData.put("swipeEdge", event.getSwipeEdge());

        return eventData;
    }

    /**
     * Only valid when delegate was stored as a SessionError.
     */
    public SessionError getError() {
        return (SessionError) delegate;
    }

    /**
     * Fixes type to 13 and stores a TaggedHolder tagged 14 that is built from the context.
     */
    public PluginCallbackAdapter(Context context) {
        type = 13;
        D7_2 options = new D7_2();
        options.a = "optional-module-face";
        // ORs bits 1 and 2 into b. The check below needs b to equal exactly 3; otherwise the
        // exception names each property whose field or bit is unset.
        options.b = (byte) ((byte) (options.b | (byte) 1) | (byte) 2);

        if (options.b == (byte) 3) {
            E7_2 component = new E7_2();
            // The same E7_2 instance goes into I7_2, and its field a is passed as a separate
            // argument.
            delegate = new TaggedHolder(new J7_2(context, new ModuleContext(context), new I7_2(context, component), component.a), 14);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (options.a == null) {
                stringBuilder.append(" libraryName");
            }

            if ((options.b & 1) == 0) {
                stringBuilder.append(" enableFirelog");
            }

            if ((options.b & 2) == 0) {
                stringBuilder.append(" firelogEventType");
            }

            // The names are appended in a fixed order, each with a leading space. If only a were
            // null, the message would read "Missing required properties: libraryName".
            throw new IllegalStateException("Missing required properties:".concat(stringBuilder.toString()));
        }
    }

    /**
     * Returns the shared unset constant instead of a per-instance id.
     */
    public UUID getSessionId() {
        return MediaConstants.unsetUuid;
    }

    /**
     * Kind 12 gets a latch with count 1, so the first onSuccess, onFailure or onCanceled releases
     * any waiter. Any other kind gets an empty HashMap.
     */
    public PluginCallbackAdapter(int kind) {
        this.type = kind;
        switch (kind) {
            case 12 -> delegate = new CountDownLatch(1);
            default -> delegate = new HashMap<>();
        }
    }

    /**
     * Kind 17 registers a TaggedCallHandler on flutter/sensitivecontent and leaves delegate null.
     * Every other kind registers a back-gesture handler on flutter/backgesture.
     */
    public PluginCallbackAdapter(BinaryMessenger messenger, int kind) {
        this.type = kind;
        switch (kind) {
            case 17:
                TaggedCallHandler handler = new TaggedCallHandler(this, 8);
                new MethodChannel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
                break;
            default:
                BackGestureCallHandler callHandler = new BackGestureCallHandler();
                MethodChannel channel = new MethodChannel(messenger, "flutter/backgesture", StandardMethodCodec.INSTANCE, null);
                // The channel is kept in delegate so later calls can reach it; the handler is
                // attached once the channel is stored.
                delegate = channel;
                channel.setMethodCallHandler(callHandler);
                break;
        }
    }

    /**
     * Type 2. On API 28 and above the device is wrapped directly, and requireNonNull makes a null
     * device fail here. Below API 28 the device is wrapped together with the handler.
     */
    public PluginCallbackAdapter(CameraDevice cameraDevice, Handler handler) {
        this.type = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            delegate = new CameraDeviceApi28(Objects.requireNonNull(cameraDevice), null);
        } else {
            delegate = new CameraDeviceLegacy(cameraDevice, new CameraHandlerWrapper(handler));
        }
    }

    /**
     * Type 23. Links the output and this adapter both ways: delegate holds the output, and
     * output.a points back here.
     */
    public PluginCallbackAdapter(s0_2 output) {
        this.type = 23;
        // Reading the charset makes sure the message classes are initialised.
        Charset charset = N0_2.a;
        this.delegate = output;
        output.a = this;
    }

    public int getPriority() {
        return 1;
    }

    public void ignoreCallback(EventDispatcher dispatcher) {
    }

    /**
     * Resolves a string resource by name. With a language tag it looks the name up through a
     * context built for that locale; otherwise it uses the base context. It returns null when no
     * resource has that name, because getIdentifier returns 0 in that case.
     */
    public String getLocalizedString(String name, String languageTag) {
        LocalizedResources resources = (LocalizedResources) delegate;
        Context context = resources.context;

        if (languageTag != null) {
            Locale locale = LocalizedResources.parseLocale(languageTag);
            // Copies the current configuration before changing the locale, so the base context's
            // configuration is left as it was.
            Configuration configuration = new Configuration(resources.context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = resources.context.createConfigurationContext(configuration);
        }

        // The package name comes from the base context, so the lookup stays in the app's own
        // package even when a locale context is used.
        String packageName = resources.context.getPackageName();
        int identifier = context.getResources().getIdentifier(name, "string", packageName);
        return identifier != 0 ? context.getResources().getString(identifier) : null;
    }

    /**
     * Sends onHtmlError with the message and the job id over the print plugin's channel. It passes
     * a null result callback, so no reply is handled.
     */
    public void reportHtmlError(String error) {
        PrintJob printJob = ((HtmlRenderer) delegate).job;
        PluginChannelHolder plugin = printJob.plugin;

        HashMap hashMap = new HashMap();
        hashMap.put("error", error);
        hashMap.put("job", printJob.jobId);
        ((MethodChannel) plugin.channel).invokeMethod("onHtmlError", hashMap, null);

    }

    /**
     * Only settings_version 3 gets the V3 transform. Any other value, such as 2 or 4, logs an
     * error and falls back to default values. A missing key makes getInt throw JSONException.
     */
    public AppSettings parseSettings(JSONObject json) throws JSONException {
        int version = json.getInt("settings_version");
        SettingsTransform transform;
        if (version != 3) {
            transform = new DefaultTransform();
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version "
                    + version + ". Using default settings values.", null);
        } else {
            transform = new SettingsV3Transform();
        }

        // delegate must be the TimeSource that the chosen transform receives along with the JSON.
        return transform.build((TimeSource) delegate, json);
    }

    public void ignoreEvent(EventDispatcher dispatcher) {
    }

    public boolean isSupported(String mimeType) {
        return false;
    }

    /**
     * Surrounds the message body with two output.m calls on the same field number, the first
     * passing 3 and the second passing 4. Because output.a is this adapter, as set in the
     * constructor, nested writes by schema.f come back through these methods.
     */
    public void writeMessageGroup(int fieldNumber, Object obj, n1_2 schema) {
        b1_2 message = (b1_2) obj;
        s0_2 output = (s0_2) delegate;
        output.m(fieldNumber, 3);
        schema.f(message, output.a);
        output.m(fieldNumber, 4);
    }

    public void writeMessageField(int fieldNumber, Object obj, n1_2 schema) {
        b1_2 message = (b1_2) obj;
        s0_2 output = (s0_2) delegate;
        // Shifts the field number left by 3 and ORs in 2. Field 5 gives 5 << 3 | 2 = 42.
        output.o(fieldNumber << 3 | 2);
        // The value of e(schema) is written after the tag and before schema.f writes the message
        // itself.
        output.o(((f0_2) message).e(schema));
        schema.f(message, output.a);
    }

    /**
     * Handles two argument shapes. An r0_2 value goes through output.e; anything else is written
     * through its own f() and p(). Both paths wrap their writes between o(11) and o(12), with n(2,
     * fieldNumber) first.
     */
    public void writeMessage(int fieldNumber, Object obj) {
        s0_2 output = (s0_2) delegate;
        if (obj instanceof r0_2) {
            r0_2 bytes = (r0_2) obj;
            output.o(11);
            output.n(2, fieldNumber);
            output.e(3, bytes);
            output.o(12);
        } else {
            b1_2 message = (b1_2) obj;
            output.o(11);
            output.n(2, fieldNumber);
            output.o(26);
            // Assumes that every non-r0_2 argument is also a G0_2; any other class throws
            // ClassCastException here.
            G0_2 lite = (G0_2) message;
            output.o(lite.f());
            lite.p(output);
            output.o(12);
        }
    }

    @Override
    public void throwIfFailed() throws IOException {
        // The inner loader's error is checked first, so it surfaces before the stored source
        // error.
        MediaLoader mediaLoader = (MediaLoader) delegate;

        mediaLoader.loader.checkForError();
        IOException iOException = mediaLoader.sourceError;
        if (iOException != null) {
            throw iOException;
        }
    }

    @Override
    public PhoneEntry getPhone() {
        // A null phone part gives null rather than an empty entry.
        PhoneParcel phone = ((BarcodeParcel) delegate).phone;
        if (phone != null) {
            return new PhoneEntry(phone.number, phone.type);
        }

        return null;
    }

    /**
     * Writes the URL and the HTTPS redirect host and path onto the intent held by AuthIntent, then
     * launches it through the given launcher. The activity argument is not used.
     */
    @Override
    public void launchRedirect(AuthenticationManagementActivity activity, ResultLauncher launcher, Uri url, String redirectHost, String redirectPath) {
        AuthIntent authIntent = (AuthIntent) delegate;
        Intent intent = (Intent) authIntent.intent;
        intent.setData(url);
        intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_HOST", redirectHost);
        intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_PATH", redirectPath);
        launcher.launch(intent);
    }

    /**
     * Type 20 fails the pending result with th. Any other type only logs the audio source's hash
     * code in hex, for example 0x1a2b.
     */
    @Override
    public void onReleaseError(Throwable th) {
        switch (type) {
            case 20:
                TaskBridge.fail(th, (PendingResult) delegate);
                break;
            default:
                TagLogger.log("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", ((AudioSource) delegate).hashCode()));
                break;
        }
    }

    @Override
    public DriverLicenseInfo getDriverLicense() {
        // Copies all fourteen license fields in constructor order. Returns null when the barcode
        // has no license part.
        DriverLicenseParcel license = ((BarcodeParcel) delegate).driverLicense;
        if (license != null) {
            return new DriverLicenseInfo(license.documentType,
                    license.firstName,
                    license.middleName,
                    license.lastName,
                    license.gender,
                    license.addressStreet,
                    license.addressCity,
                    license.addressState,
                    license.addressZip,
                    license.licenseNumber,
                    license.issueDate,
                    license.expiryDate,
                    license.birthDate,
                    license.issuingCountry);
        } else {
            return null;
        }
    }

    @Override
    public void logCompressedProfile() {
        // Logs at debug level under the ProfileInstaller tag and takes no other action.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Returns the smallest axis-aligned rectangle covering every corner. For (1,5), (4,2) and
     * (3,7) that is left 1, top 2, right 4, bottom 7. An empty array leaves the start values in
     * place, giving left and top Integer.MAX_VALUE and right and bottom Integer.MIN_VALUE. A null
     * array returns null.
     */
    @Override
    public Rect getBoundingBox() {
        Point[] pointArray = ((BarcodeParcel) delegate).cornerPoints;
        if (pointArray != null) {
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;

            for (int i = 0; i < pointArray.length; i++) {
                Point point = pointArray[i];
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
            }

            return new Rect(minX, minY, maxX, maxY);
        } else {
            return null;
        }
    }

    @Override
    public int getFormat() {
        return ((BarcodeParcel) delegate).format;
    }

    @Override
    public Intent getIntent() {
        return (Intent) ((AuthIntent) delegate).intent;
    }

    /**
     * The TextPair is tagged 7 and holds the title and then the URL.
     */
    @Override
    public TextPair getUrl() {
        UrlBookmarkParcel bookmark = ((BarcodeParcel) delegate).url;
        if (bookmark != null) {
            return new TextPair(7, bookmark.title, bookmark.url);
        } else {
            return null;
        }
    }

    /**
     * The argument must be an UnhandledError. Its code is prefixed, so code 5 is reported as
     * "android-unhandled: 5".
     */
    @Override
    public void reportUnhandled(Object obj) {
        UnhandledError error = (UnhandledError) obj;
        ((ErrorReporter) delegate).report(new ErrorInfo("android-unhandled: " + error.code, error.getMessage(), null));
    }

    @Override
    public String getLabel() {
        return ((BarcodeParcel) delegate).displayValue;
    }

    @Override
    public TaggedRecord getCalendarEvent() {
        // Start and end are converted separately, so either one can be null while the other is
        // set. The record is tagged 10.
        CalendarEventParcel event = ((BarcodeParcel) delegate).calendarEvent;
        if (event != null) {
            CalendarDateTimeParcel dateTime = event.start;
            RawDateTime start = dateTime == null ? null : new RawDateTime(dateTime.rawValue);

            dateTime = event.end;
            RawDateTime end = dateTime != null ? new RawDateTime(dateTime.rawValue) : null;
            return new TaggedRecord(event.summary, event.description, event.location, event.organizer, event.status, start, end, 10);
        } else {
            return null;
        }
    }

    @Override
    public int getValueType() {
        return ((BarcodeParcel) delegate).valueType;
    }

    /**
     * The roles are reversed here: the argument is the callback, and delegate is the
     * LocationResult handed to it.
     */
    @Override
    public void deliverLocation(Object obj) {
        ((LocationCallback) obj).onLocationResult((LocationResult) delegate);
    }

    /**
     * Maps the result code to its constant name, or to an empty string for an unknown code.
     * Whatever the code, the receiver's result code is then set to it.
     */
    @Override
    public void reportInstallResult(int code, Object obj) {
        String str;

        switch (code) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case ProfileInstaller.RESULT_ALREADY_INSTALLED:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case ProfileInstaller.RESULT_NOT_WRITABLE:
                str = "RESULT_NOT_WRITABLE";
                break;
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case ProfileInstaller.RESULT_IO_EXCEPTION:
                str = "RESULT_IO_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_PARSE_EXCEPTION:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }

        // Only the not-found, IO and parse results log at error level with obj as the throwable;
        // every other code, known or not, logs at debug.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION
                || code == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            // For these three codes obj must be a Throwable or null, or the cast throws.
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }

        ((ProfileInstallReceiver) delegate).setResultCode(code);
    }

    @Override
    public TextPair getSms() {
        // The TextPair is tagged 6 and holds the message text and then the phone number.
        SmsParcel sms = ((BarcodeParcel) delegate).sms;
        if (sms != null) {
            return new TextPair(6, sms.message, sms.phoneNumber);
        } else {
            return null;
        }
    }


    /**
     * Same flow as launchRedirect, but it sets only a redirect-scheme extra, with no host or path.
     */
    @Override
    public void launchSchemeRedirect(AuthenticationManagementActivity activity, ResultLauncher launcher, Uri url, String redirectScheme) {
        AuthIntent authIntent = (AuthIntent) delegate;
        Intent intent = (Intent) authIntent.intent;
        intent.setData(url);
        intent.putExtra("androidx.browser.auth.extra.REDIRECT_SCHEME", redirectScheme);
        launcher.launch(intent);
    }

    /**
     * Releases the latch on cancel as well. This method does not check type, so it needs a
     * CountDownLatch delegate on any instance.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) delegate).countDown();
    }

    /**
     * Failure releases the latch too, so a thread waiting on it wakes on success, failure or
     * cancel alike.
     */
    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) delegate).countDown();
    }

    @Override
    public void onResult(Object obj) {
        // The argument is cast to CallResult, so any other type throws before the reporter is
        // completed.
        CallResult result = (CallResult) obj;
        ((ErrorReporter) delegate).complete();
    }

    /**
     * Type 12 releases the latch. Type 20 completes the pending result, which requires obj to be a
     * Void, so it is null. Any other type logs the audio source's hash in hex.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (type) {
            case 12:
                ((CountDownLatch) delegate).countDown();
                break;
            case 20:
                TaskBridge.complete((Void) obj, (PendingResult) delegate);
                break;
            default:
                TagLogger.log("Recorder", String.format("Released audio source successfully: 0x%x", ((AudioSource) delegate).hashCode()));
                break;
        }
    }

    /**
     * Sizes the action-mode view's margins and a status-guard view from the system insets. When
     * the guard takes the top inset, it removes the top inset from the insets it returns. It then
     * lets the view apply the result and returns whatever the view produced.
     */
    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        InsetsSnapshot result = insets;
        InsetsImpl insetsImpl = insets.impl;
        // The top inset as it arrived; compared with newTop at the end to decide whether the
        // insets must be rebuilt.
        int originalTop = insetsImpl.getSystemInsets().top;

        DecorController controller = (DecorController) delegate;
        Context context = controller.context;
        // Starts equal to the incoming top and is set to 0 only when the guard is shown and action
        // mode does not overlay the content.
        int newTop = insetsImpl.getSystemInsets().top;

        boolean showStatusGuard;
        if (controller.actionModeView != null && controller.actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) controller.actionModeView.getLayoutParams();
            boolean marginsChanged;
            if (controller.actionModeView.isShown()) {
                // The two rects are created on the first shown pass and reused after that. The
                // pair is kept in step because they are only ever created together.
                if (controller.insetsRect == null) {
                    controller.insetsRect = new Rect();
                    controller.localRect = new Rect();
                }
                Rect rect = controller.insetsRect;
                Rect rect2 = controller.localRect;
                // rect starts as the system insets. The compute call below receives it, and its
                // values are read back afterwards as the margins.
                rect.set(insetsImpl.getSystemInsets().left, insetsImpl.getSystemInsets().top,
                        insetsImpl.getSystemInsets().right, insetsImpl.getSystemInsets().bottom);
                ViewGroup viewGroup = controller.subDecor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FitWindowsApi29.compute(viewGroup, rect, rect2);
                } else {
                    // Older platforms only expose computeFitSystemWindows through reflection.
                    if (!FitWindowsHelper.lookedUp) {
                        // The flag is set before the lookup, so a failed lookup is not tried again
                        // and computeMethod stays null.
                        FitWindowsHelper.lookedUp = true;

                        try {
                            FitWindowsHelper.computeMethod = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
                            if (!FitWindowsHelper.computeMethod.isAccessible()) {
                                FitWindowsHelper.computeMethod.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }

                    if (FitWindowsHelper.computeMethod != null) {
                        try {
                            FitWindowsHelper.computeMethod.invoke(viewGroup, new Object[]{rect, rect2});
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                // Top, left and right come from rect after the compute step. The bottom value is
                // not used for the margins.
                int topMargin = rect.top;
                int leftMargin = rect.left;
                int rightMargin = rect.right;
                InsetsSnapshot rootInsets = RootInsetsReader.read(controller.subDecor);

                // The guard's side margins follow the root insets of the sub decor, and fall back
                // to 0 when those insets are unavailable.
                int guardLeft = rootInsets == null ? 0 : rootInsets.impl.getSystemInsets().left;
                int guardRight = rootInsets == null ? 0 : rootInsets.impl.getSystemInsets().right;
                // The margins are only written when a value differs, so setLayoutParams below runs
                // only when something changed.
                if (marginLayoutParams.topMargin != topMargin || marginLayoutParams.leftMargin != leftMargin || marginLayoutParams.rightMargin != rightMargin) {
                    marginLayoutParams.topMargin = topMargin;
                    marginLayoutParams.leftMargin = leftMargin;
                    marginLayoutParams.rightMargin = rightMargin;
                    marginsChanged = true;
                } else {
                    marginsChanged = false;
                }

                // The guard is created on the first pass with a positive top margin. It starts
                // GONE and is made visible further down.
                if (topMargin > 0 && controller.statusGuard == null) {
                    controller.statusGuard = new View(context);
                    controller.statusGuard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    layoutParams.leftMargin = guardLeft;
                    layoutParams.rightMargin = guardRight;
                    controller.subDecor.addView(controller.statusGuard, -1, layoutParams);
                } else if (controller.statusGuard != null) {
                    // An existing guard is resized only when its height or side margins differ
                    // from the new values.
                    ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) controller.statusGuard.getLayoutParams();
                    if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != guardLeft || marginLayoutParams2.rightMargin != guardRight) {
                        marginLayoutParams2.height = marginLayoutParams.topMargin;
                        marginLayoutParams2.leftMargin = guardLeft;
                        marginLayoutParams2.rightMargin = guardRight;
                        controller.statusGuard.setLayoutParams(marginLayoutParams2);
                    }
                }

                showStatusGuard = controller.statusGuard != null;

                // The colour is set only while the guard is not yet visible. The light status-bar
                // flag picks the light guard colour.
                if (showStatusGuard && controller.statusGuard.getVisibility() != View.VISIBLE) {
                    View statusGuard = controller.statusGuard;
                    statusGuard.setBackgroundColor((statusGuard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                            ? context.getColor(R.color.status_guard_light) : context.getColor(R.color.status_guard));
                }

                // When the guard is shown under a non-overlay action mode, it takes the top inset,
                // so a top of 63 is passed on as 0.
                if (!controller.overlayActionMode && showStatusGuard) {
                    newTop = 0;
                }
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                showStatusGuard = false;
                marginsChanged = true;
            } else {
                showStatusGuard = false;
                marginsChanged = false;
            }

            if (marginsChanged) {
                controller.actionModeView.setLayoutParams(marginLayoutParams);
            }
        } else {
            showStatusGuard = false;
        }

        // Visibility is applied after every branch, so the guard is also hidden when the action
        // view is missing or is not margin-based.
        if (controller.statusGuard != null) {
            controller.statusGuard.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);
        }

        // The insets are rebuilt only when the top changed. Left, right and bottom keep their
        // incoming values.
        if (originalTop != newTop) {
            int left = insetsImpl.getSystemInsets().left;
            int right = insetsImpl.getSystemInsets().right;
            int bottom = insetsImpl.getSystemInsets().bottom;
            InsetsBuilder builder = new InsetsBuilder(insets);
            Insets edgeInsets = Insets.of(left, newTop, right, bottom);
            InsetsBuilderImpl builderImpl = builder.impl;
            builderImpl.setSystemInsets(edgeInsets);
            result = builderImpl.build();
        }

        WindowInsets windowInsets = result.toWindowInsets();
        // The view applies the insets. If it returns something different, the converted result
        // replaces what this method built.
        if (windowInsets != null) {
            WindowInsets applied = view.onApplyWindowInsets(windowInsets);
            if (!applied.equals(windowInsets)) {
                result = InsetsSnapshot.fromWindowInsets(applied, view);
            }
        }

        return result;
    }

    /**
     * Null arrays give empty lists and null entries are skipped, so three phones with one null
     * give a list of two. The name is tagged 12, the record 11.
     */
    @Override
    public TaggedRecord getContactInfo() {
        ContactInfoParcel contactInfo = ((BarcodeParcel) delegate).contactInfo;
        if (contactInfo != null) {
            PersonNameParcel nameParcel = contactInfo.name;
            TaggedRecord name = nameParcel == null ? null : new TaggedRecord(nameParcel.formattedName,
                    nameParcel.pronunciation,
                    nameParcel.prefix,
                    nameParcel.first,
                    nameParcel.middle,
                    nameParcel.last,
                    nameParcel.suffix,
                    12);

            String organization = contactInfo.organization;
            String title = contactInfo.title;

            PhoneParcel[] phoneParcels = contactInfo.phones;
            ArrayList phones = new ArrayList();

            int i;
            if (phoneParcels != null) {
                for (i = 0; i < phoneParcels.length; ++i) {
                    PhoneParcel phone = phoneParcels[i];
                    if (phone != null) {
                        phones.add(new PhoneEntry(phone.number, phone.type));
                    }
                }
            }

            EmailParcel[] emailParcels = contactInfo.emails;
            ArrayList emails = new ArrayList();

            int j;
            if (emailParcels != null) {
                for (j = 0; j < emailParcels.length; ++j) {
                    EmailParcel email = emailParcels[j];
                    if (email != null) {
                        emails.add(new EmailEntry(email.address, email.type, email.subject, email.body));
                    }
                }
            }

            String[] stringArray = contactInfo.urls;
            // Arrays.asList returns a fixed-size list backed by the array, unlike the other lists,
            // which are ArrayLists that can grow.
            List urls = stringArray != null ? Arrays.asList(stringArray) : new ArrayList();

            AddressParcel[] addressParcels = contactInfo.addresses;

            ArrayList addresses = new ArrayList();

            int k;
            if (addressParcels != null) {
                for (k = 0; k < addressParcels.length; ++k) {
                    AddressParcel address = addressParcels[k];
                    if (address != null) {
                        addresses.add(new PostalAddress(address.type, address.addressLines));
                    }
                }
            }

            return new TaggedRecord(name, organization, title, phones, emails, urls, addresses, 11);
        } else {
            return null;
        }
    }

    @Override
    public String getValue() {
        return ((BarcodeParcel) delegate).rawValue;
    }

    @Override
    public byte[] getRawBytes() {
        return ((BarcodeParcel) delegate).rawBytes;
    }

    @Override
    public Point[] getCornerPoints() {
        return ((BarcodeParcel) delegate).cornerPoints;
    }

    @Override
    public EmailEntry getEmail() {
        // Returns null when the barcode has no email part. Note that EmailEntry takes the address
        // first and the type second.
        BarcodeParcel barcode = (BarcodeParcel) this.delegate;
        EmailParcel email = barcode.email;
        if (email == null) {
            return null;
        } else {
            int emailType = email.type;
            String address = email.address;
            String subject = email.subject;
            String body = email.body;
            return new EmailEntry(address, emailType, subject, body);
        }
    }

    @Override
    public GeoLocation getGeoPoint() {
        GeoPointParcel geoPoint = ((BarcodeParcel) delegate).geoPoint;
        if (geoPoint != null) {
            // Latitude comes before longitude.
            return new GeoLocation(geoPoint.lat, geoPoint.lng);
        } else {
            return null;
        }
    }

    @Override
    public WifiDetails getWifi() {
        BarcodeParcel barcode = (BarcodeParcel) this.delegate;
        WifiParcel wifi = barcode.wifi;
        if (wifi != null) {
            String ssid = wifi.ssid;
            String password = wifi.password;
            int encryptionType = wifi.encryptionType;

            // WifiDetails takes the encryption type first, then the SSID and the password.
            return new WifiDetails(encryptionType, ssid, password);

        } else {
            return null;
        }
    }

    public DecoderCryptoInfo getCryptoInfo() {
        return null;
    }

    @Override
    public Object createRegistry() {
        // delegate must be an UpdateComponent whose holder is a ContextHolder, or the casts throw.
        // Each call returns a new, empty registry.
        Context context = ((ContextHolder) ((UpdateComponent) delegate).holder).context;
        // The log prefix, the filter and the set are built but not used further.
        StringBuilder sb = new StringBuilder();
        sb.append("UID: [");
        sb.append(Process.myUid());
        sb.append("]  PID: [");
        sb.append(Process.myPid());
        sb.append("] ");
        String str = "AppUpdateListenerRegistry";
        sb.toString().concat(str);
        IntentFilter intentFilter = new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS");
        UpdateListenerRegistry registry = new UpdateListenerRegistry();
        new HashSet();
        Context applicationContext = context.getApplicationContext();

        return registry;
    }

    /**
     * Stores the delegate as given. The caller has to pair type with a matching delegate for the
     * switch-based methods, for example type 20 with a PendingResult and 12 with a CountDownLatch.
     */
    public PluginCallbackAdapter(Object delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }
}
