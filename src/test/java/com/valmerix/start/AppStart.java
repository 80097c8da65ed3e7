package com.valmerix.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.graphics.*;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.*;
import androidx.core.view.GravityCompat;
import android.widget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import stubserver.StubServer;

/**
 * The start: launches the app from its launcher, as Android does, against the stub server, plays the steps of the
 * file -Dsteps names (README) and after each prints the screen's activity and texts and saves a PNG of it.
 * Surefire runs it only with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // SDK and the advertising id: src/test/resources/robolectric.properties
public class AppStart extends com.valmerix.ServerTest { // the stub server for the JVM (set back to its seed), the app's process ended after the run

    /** A running activity, the request that started it and its lifecycle state (only the top one is resumed). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller; final Intent request; final int requestCode; final Entry caller;
        boolean resumed = true, stopped;
        Entry(ActivityController<? extends Activity> controller, Intent request, int requestCode, Entry caller) {
            this.controller = controller; this.request = request; this.requestCode = requestCode; this.caller = caller;
        }
    }

    private final ArrayDeque<Entry> stack = new ArrayDeque<>(); // the back stack, top first
    private Activity gone; // the last finished screen
    private final List<String> problems = new ArrayList<>();
    private IntentForResult outside; // the last request for a result that another app (gallery, camera) took
    private File screens;
    private int shotNo;


    /** The steps file to play (-Dsteps); the walk test names its own. */
    protected String steps() { return System.getProperty("steps", ""); }
    /** With -Dcheck (and in the walk test) each screen's controls are checked and a tap is a touch at the control's centre. */
    protected boolean check() { return Boolean.getBoolean("check"); }

    @Test
    public void start() throws Exception {
        screens = new File(System.getProperty("screens", "target/screens"));
        screens.mkdirs();
        for (File f : screens.listFiles()) if (f.getName().endsWith(".png")) f.delete();
        StubServer server = com.valmerix.LocalServer.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("stub server on 127.0.0.1:" + server.port() + "; " + app.getClass().getName()
                + " launches " + launch.getComponent().getClassName());
        playStore();
        signedInstall();
        online();
        providers();
        // the app declares SCHEDULE_EXACT_ALARM and the device's user allowed its alarms and reminders
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        open(launch, -1);
        show("launch"); // its first frame, before anything it posts runs
        String steps = steps();
        if (steps.isEmpty() || steps.startsWith("${")) {
            // no steps: print each new screen until no activity has started for 3 s (20 s at most)
            Activity shown = top();
            for (long t = 0, last = 0; t - last < 3000 && t < 20000 && !stack.isEmpty(); t += 100) {
                pump(100);
                if (!stack.isEmpty() && top() == shown) continue;
                pump(1000); // let the new screen load
                last = t += 1000;
                shown = stack.isEmpty() ? null : top();
                show(shown == null ? "closed" : shown.getClass().getSimpleName());
            }
        } else {
            for (String line : Files.readAllLines(Paths.get(steps))) {
                String s = line.trim();
                if (s.isEmpty() || s.startsWith("#")) continue;
                if (stack.isEmpty()) break;
                String[] p = s.split("\\s+", 3);
                String arg = s.substring(p[0].length()).trim();
                switch (p[0]) {
                    case "tap": tap(arg); pump(500); break;
                    case "type": type(p[1], p.length > 2 ? p[2].replace("{otp}", String.valueOf(server.lastOneTimeCode())) : ""); pump(300); break;
                    case "back": back(); pump(500); break;
                    case "allow": allow(); pump(500); break;
                    case "pick": pick(); pump(500); break;
                    case "push": push(new Intent("com.google.android.c2dm.intent.RECEIVE"), arg); pump(500); break;
                    case "token": push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", arg), "{}"); pump(500); break;
                    case "alarms": alarms(); pump(500); break;
                    case "notification": notification(); pump(500); break;
                    case "wait": pump(Long.parseLong(arg)); break;
                    case "shot": pump(100); break;
                    case "scroll": scroll(p[1], p.length > 2 && p[2].equals("back")); pump(500); break;
                    case "leave": // the user switches away from the app (Home key) and comes back to it
                        stop(stack.peek()); pump(500); resume(stack.peek()); pump(500); break;
                    case "server": if (arg.equals("stop")) server.stop(); else problem("unknown step: " + s); break;
                    case "restart": // the user closes every screen and opens the app from the launcher again
                        stack.forEach(e -> e.controller.get().finish()); follow(); open(launch, -1); pump(500); break;
                    case "open": // the user opens a link with the app (an invite); a link without a scheme is on the server
                        stack.forEach(e -> e.controller.get().finish()); follow();
                        open(new Intent(launch).setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(arg.contains("://") ? arg
                                : "http://127.0.0.1:" + server.port() + "/" + arg)), -1); pump(500); break;
                    default: problem("unknown step: " + s);
                }
                show(p[0].equals("shot") ? arg : s);
            }
        }
        if (!problems.isEmpty()) fail(problems.size() + " step(s) failed:\n" + String.join("\n", problems));
    }

    // ---- the system's side: time, started and finished activities ----

    /** The app as the device installed it: signed, so its signer is known (LoginOtpActivity's SMS-retriever hash). */
    private static void signedInstall() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.SigningInfo signing = org.robolectric.shadow.api.Shadow.newInstanceOf(android.content.pm.SigningInfo.class);
        shadowOf(signing).setSignatures(new android.content.pm.Signature[]{new android.content.pm.Signature("308201a2")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
    }

    /** The manifest's content providers, which Android creates as the process starts (androidx.startup: WorkManager). */
    public static void providers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
    }

    /** The device's Play Store, as far as its install-referrer service goes: it reports an organic store install. */
    private static void playStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(80837300);
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName cn = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(cn);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle referrer = new Bundle();
                referrer.putString("install_referrer", "utm_source=google-play&utm_medium=organic");
                referrer.putLong("referrer_click_timestamp_seconds", System.currentTimeMillis() / 1000 - 60);
                referrer.putLong("install_begin_timestamp_seconds", System.currentTimeMillis() / 1000 - 30);
                return referrer;
            }
        });
    }

    /** The device has an internet connection (its default network has the INTERNET capability). */
    private static void online() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Lets ms pass in 20 ms slices: background threads run, the main looper's clock moves as far (not further). */
    private void pump(long ms) throws Exception {
        for (long t = 0; t < ms && (!stack.isEmpty() || gone != null); t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
        }
    }

    /** Starts the activities the app asked for and removes the finished ones. */
    private void follow() throws Exception {
        for (boolean changed = true; changed && (!stack.isEmpty() || gone != null); ) {
            List<IntentForResult> started = new ArrayList<>(); // all it started (startActivities starts several), newest first
            Activity from = stack.isEmpty() ? gone : top(); // a reply may start a screen after every screen finished
            for (IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) started.add(0, next);
            for (IntentForResult next : started) open(next.intent, next.requestCode);
            changed = !started.isEmpty();
            for (Entry e : new ArrayList<>(stack)) {
                if (e.controller.get().isFinishing()) { remove(e); changed = true; }
            }
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        ComponentName cn = intent.getComponent();
        ResolveInfo ri = cn != null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(ri != null ? ri.activityInfo.name : cn.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("   (leaves the app: " + intent + ")");
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser: what it shares
            if (shared != null && shared.hasExtra(Intent.EXTRA_TEXT)) System.out.println("   (shares: " + shared.getStringExtra(Intent.EXTRA_TEXT) + ")");
            if (requestCode >= 0) outside = new IntentForResult(intent, requestCode, null); // answered by a later pick
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.forEach(e -> e.controller.get().finish());
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(e -> e.controller.get().getClass() == cls)) {
            Entry e;
            while ((e = stack.peek()).controller.get().getClass() != cls) { e.controller.get().finish(); remove(e); }
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) { pause(e); e.controller.newIntent(intent); resume(e); return; }
            e.controller.get().finish(); // standard launch mode: the old instance goes, a new one comes
        }
        Entry caller = stack.peek();
        if (caller != null) pause(caller);
        stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode, caller));
        if (caller != null && !caller.controller.get().isFinishing()) stop(caller);
    }

    /** Removes a finished activity; the one below comes back, after the result it asked for. */
    private void remove(Entry e) {
        gone = e.controller.get();
        boolean wasTop = e == stack.peek();
        pause(e);
        stack.remove(e);
        Entry below = wasTop ? stack.peek() : null;
        if (below != null && below.stopped) { below.controller.restart(); below.stopped = false; } // onRestart, onStart
        if (e.requestCode >= 0 && stack.contains(e.caller)) {
            shadowOf(e.caller.controller.get()).receiveResult(e.request, shadowOf(e.controller.get()).getResultCode(), shadowOf(e.controller.get()).getResultIntent());
        }
        if (below != null) resume(below);
        stop(e);
        e.controller.destroy();
    }

    private void pause(Entry e) { if (e.resumed) { e.controller.pause(); e.resumed = false; } }
    private void stop(Entry e) { pause(e); if (!e.stopped) { e.controller.stop(); e.stopped = true; } }
    private void resume(Entry e) {
        if (e.stopped) { e.controller.restart(); e.stopped = false; }
        if (!e.resumed) { e.controller.resume().postResume(); e.resumed = true; }
    }

    private Activity top() { return stack.peek().controller.get(); }

    // ---- the user's side: windows, views, steps ----
    /** The foreground activity's windows, bottom first: its decor view, then its dialogs and popups. */
    private List<View> roots() {
        Activity a = top();
        List<View> out = new ArrayList<>(List.of(a.getWindow().getDecorView()));
        for (View v : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) // a context menu's dialog: the decor's context, of the activity
                c = c.getClass().getSimpleName().equals("DecorContext") ? ReflectionHelpers.<java.lang.ref.WeakReference<Context>>getField(c, "mContext").get()
                        : ((ContextWrapper) c).getBaseContext();
            if (c == a && v != out.get(0) && v.getVisibility() == View.VISIBLE) out.add(v);
        }
        return out;
    }

    private static int spec(int size, int max) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(max, size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** Prints the foreground activity and its texts, and saves the screen (each window laid out and drawn) as NN-step.png. */
    private void show(String step) throws Exception {
        if (stack.isEmpty()) { System.out.println("== " + step + ": the app has closed"); return; }
        DisplayMetrics dm = top().getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        String slug = step.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        File png = new File(screens, String.format(Locale.ROOT, "%02d-%s.png", ++shotNo, slug.substring(0, Math.min(40, slug.length()))));
        System.out.println("== " + step + " -> " + top().getClass().getName() + "   [" + png + "]");
        View topRoot = null;
        Rect topAt = null;
        for (View r : roots()) {
            WindowManager.LayoutParams lp = r.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) r.getLayoutParams() : new WindowManager.LayoutParams();
            r.measure(spec(lp.width, w), spec(lp.height, h));
            r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, r.getMeasuredWidth(), r.getMeasuredHeight(),
                    new Rect(0, 0, w, h), lp.x, lp.y, at);
            if (r != top().getWindow().getDecorView()) {
                System.out.println("   -- window " + r.getClass().getSimpleName());
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            topRoot = r;
            topAt = at;
            canvas.save();
            canvas.translate(at.left, at.top);
            r.draw(canvas);
            canvas.restore();
            for (View v : collect(r, new ArrayList<>())) {
                String id = idName(v), text = !(v instanceof TextView) ? (v.isClickable() && id != null ? "<" + v.getClass().getSimpleName() + ">" : "")
                        : ((TextView) v).length() > 0 ? ((TextView) v).getText().toString()
                        : ((TextView) v).getHint() != null ? "(hint: " + ((TextView) v).getHint() + ")" : "";
                if (!text.isEmpty() && onScreen(v)) System.out.println("   " + text.replace("\n", "\\n") + (id == null ? "" : "   #" + id) + (check() ? "   " + place(v, at) : ""));
            }
        }
        if (check()) checkLayout(topRoot, topAt, bmp);
        try (OutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    private static List<View> collect(View v, List<View> out) { // the visible views, in drawing order
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static boolean onScreen(View v) { return v.isShown() && v.getGlobalVisibleRect(new Rect()); }
    private static String idName(View v) { // ids made in code (View.generateViewId) have no name
        try { return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
    }

    /** Topmost window first: id name, then shown text equal, then containing (ignoring case); on screen first, then scrolled off. */
    private View find(String key, boolean byText) {
        List<View> roots = roots(), views = new ArrayList<>();
        Collections.reverse(roots);
        for (View r : roots) collect(r, views);
        String k = key.toLowerCase(Locale.ROOT);
        for (int tier = 0; tier < 6; tier++) {
            for (View v : views) {
                if (!(tier < 3 ? onScreen(v) : v.isShown())) continue;
                String text = v instanceof TextView ? ((TextView) v).getText().toString().trim().toLowerCase(Locale.ROOT) : null;
                if (tier % 3 == 0 ? key.equals(idName(v)) : byText && text != null && (tier % 3 == 1 ? text.equals(k) : text.contains(k))) return v;
            }
        }
        problem("no visible view with id" + (byText ? " or text" : "") + " \"" + key + "\" on " + top().getClass().getSimpleName());
        return null;
    }

    /** Clicks the view or its nearest clickable ancestor; a row of a list gets an item click. */
    private void tap(String key) {
        View v = find(key, true);
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (!t.isClickable() && !(t.getParent() instanceof AdapterView)) continue;
            AdapterView<?> list = t.getParent() instanceof AdapterView ? (AdapterView<?>) t.getParent() : null;
            if (!t.isEnabled()) System.out.println("   (" + key + " is disabled: nothing happens)");
            else if (t.isClickable() && check()) touch(t, key);
            else if (t.isClickable()) t.performClick();
            else list.performItemClick(t, list.getPositionForView(t), list.getItemIdAtPosition(list.getPositionForView(t)));
            return;
        }
        if (v != null) problem("tap " + key + ": nothing clickable there");
    }

    // ---- -Dcheck: the screen as a phone of 360 x 740 dp shows it ----
    private final Set<String> faults = new HashSet<>();

    /** Size and place on the screen: WxH@x,y in px. */
    private static String place(View v, Rect window) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return v.getWidth() + "x" + v.getHeight() + "@" + (window.left + xy[0]) + "," + (window.top + xy[1]);
    }

    private static boolean scrolls(View v) { // inside a list, pager or scroll view: the user brings it into view
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof AbsListView
                    || p instanceof androidx.viewpager.widget.ViewPager) return true;
        return false;
    }

    private static boolean under(View v, View ancestor) {
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) if (t == ancestor) return true;
        return false;
    }

    /** The view a touch at (x, y) of the window reaches: the topmost clickable one there, as touch dispatch goes. */
    private static View touched(View root, int x, int y) {
        List<View> views = collect(root, new ArrayList<>());
        Collections.reverse(views);
        Rect r = new Rect();
        for (View v : views) if (v.isShown() && v.isEnabled() && v.isClickable() && v.getGlobalVisibleRect(r) && r.contains(x, y)) return v;
        return null;
    }

    /** One colour everywhere in the rectangle (and, with ring, just around it): nothing of the view shows. */
    private static boolean flat(Bitmap b, Rect r, boolean ring) {
        Rect in = new Rect(r);
        if (ring) in.inset(-2, -2);
        if (!in.intersect(0, 0, b.getWidth(), b.getHeight())) return false;
        int c = b.getPixel(in.left, in.top);
        for (int y = in.top; y < in.bottom; y += 2)
            for (int x = in.left; x < in.right; x += 2)
                if (b.getPixel(x, y) != c) return false;
        return true;
    }

    /** A control or text that is 0 px, off the screen, under another view or in the colour of its background. */
    private void checkLayout(View root, Rect at, Bitmap bmp) {
        DisplayMetrics dm = top().getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels), r = new Rect();
        List<View> texts = new ArrayList<>(); // the texts checked so far, which a later text or control must not overlap
        for (View v : collect(root, new ArrayList<>())) {
            boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
            if (!v.isShown() || !(text || v.isClickable() && idName(v) != null) || v instanceof ViewGroup && !v.isClickable()) continue;
            androidx.drawerlayout.widget.DrawerLayout drawer = null;
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
                if (p instanceof androidx.drawerlayout.widget.DrawerLayout) drawer = (androidx.drawerlayout.widget.DrawerLayout) p;
            if (drawer != null && drawer.isDrawerVisible(GravityCompat.START) && !under(v, drawer.getChildAt(1))) continue; // under the open drawer
            float alpha = 1;
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) alpha *= t.getAlpha();
            if (alpha == 0) continue;
            String name = top().getClass().getSimpleName() + ": " + (idName(v) != null ? "#" + idName(v) : v.getClass().getSimpleName())
                    + (text ? " \"" + ((TextView) v).getText().toString().trim().replace("\n", " ") + "\"" : "") + " " + place(v, at);
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            Rect full = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
            boolean seen = v.getGlobalVisibleRect(r);
            Rect onScreen = new Rect(r);
            onScreen.offset(at.left, at.top);
            String fault = null;
            boolean scrolled = scrolls(v);
            if (scrolled && (at.left + full.right <= 0 || at.left + full.left >= screen.right)) continue; // a pager's other page
            if (v.getWidth() == 0 || v.getHeight() == 0) fault = "is 0 px";
            else if (scrolled) { if (!seen || !r.equals(full)) continue; } // the user scrolls to it
            else if (!seen) fault = "is off the screen or outside its parent";
            else if (!r.equals(full) || !screen.contains(onScreen)) fault = "is cut off (shows " + onScreen.toShortString() + ")";
            if (fault == null && v.isClickable() && v.isEnabled()) {
                View t = touched(root, r.centerX(), r.centerY());
                if (t != v && (t == null || !under(t, v))) fault = "is covered: a touch at its centre reaches " + (t == null ? "nothing" : idName(t) != null ? "#" + idName(t) : t.getClass().getSimpleName());
            }
            if (fault == null && seen && r.equals(full))
                for (View o : texts) if (o != v && !under(o, v) && !under(v, o) && o.getGlobalVisibleRect(r) && r.intersect(full)
                        && r.width() > 4 && r.height() > 4) { fault = "overlaps " + (idName(o) != null ? "#" + idName(o) : "\"" + ((TextView) o).getText() + "\""); break; }
            if (text) texts.add(v);
            if (fault == null && flat(bmp, onScreen, !text))
                fault = text ? "shows no text (covered, or in the colour of its background)" : "shows nothing: no word, picture or shape";
            if (fault != null && faults.add(name.replaceAll(" \\d+x\\d+@.*", "") + fault)) problem("layout: " + name + " " + fault);
        }
    }

    /** A finger taps the view's centre: the touch goes through the window to whatever is there. */
    private void touch(View t, String key) {
        Rect r = new Rect();
        View root = t.getRootView();
        if (!t.getGlobalVisibleRect(r) || touched(root, r.centerX(), r.centerY()) != t) {
            problem("tap " + key + ": a touch at its centre does not reach it");
            t.performClick();
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    /** A swipe: a pager turns to its next (or previous) page, anything else scrolls by its own height. */
    private void scroll(String id, boolean back) {
        View v = find(id, false);
        int step = back ? -1 : 1;
        if (v instanceof androidx.viewpager2.widget.ViewPager2) ((androidx.viewpager2.widget.ViewPager2) v).setCurrentItem(((androidx.viewpager2.widget.ViewPager2) v).getCurrentItem() + step);
        else if (v instanceof androidx.viewpager.widget.ViewPager) ((androidx.viewpager.widget.ViewPager) v).setCurrentItem(((androidx.viewpager.widget.ViewPager) v).getCurrentItem() + step);
        else if (v != null) v.scrollBy(0, step * v.getHeight());
    }

    private void type(String id, String text) {
        View v = find(id, false);
        if (v != null && !(v instanceof TextView)) problem("type: #" + id + " is a " + v.getClass().getSimpleName() + ", not a text field");
        if (!(v instanceof TextView)) return;
        v.requestFocus();
        ((TextView) v).setText(text);
        if (v instanceof EditText) ((EditText) v).setSelection(text.length());
    }

    /** The back key goes to the topmost window: a dialog closes; the activity handles it or finishes. */
    private void back() {
        List<View> roots = roots();
        View w = roots.get(roots.size() - 1);
        boolean down = w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        if (!(w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) || down)) top().onBackPressed();
    }

    /** The user allows the permissions the app asked for last. */
    private void allow() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(top()).getLastRequestedPermission();
        if (req == null) { problem("allow: no permission was asked for"); return; }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length]; // PERMISSION_GRANTED is 0
        top().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }

    /** The gallery the app opened for a result returns a picture: a plain square, saved as a PNG file. */
    private void pick() throws Exception {
        if (outside == null) { problem("pick: no other app was asked for a result"); return; }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(top()).receiveResult(outside.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        outside = null;
    }

    /** Firebase's runtime hands a message (its data keys as extras) or a new device token to the app's messaging service. */
    private void push(Intent event, String json) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        for (String k : data.keySet()) event.putExtra(k, data.get(k).getAsString());
        ResolveInfo ri = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Class<? extends android.app.Service> cls = Class.forName(ri.serviceInfo.name).asSubclass(android.app.Service.class);
        ((com.google.firebase.messaging.EnhancedIntentService) Robolectric.buildService(cls).create().get()).handleIntent(event);
        notifications();
    }

    /** Time passes until every alarm the app set is due: each one fires. */
    private void alarms() {
        android.app.AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            System.out.println("   (alarm fires: " + a.operation + ")");
            shadowOf(am).fireAlarm(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
        notifications();
    }

    /** The notifications on the device, oldest first (each printed). */
    private static List<android.service.notification.StatusBarNotification> notifications() {
        List<android.service.notification.StatusBarNotification> all = new ArrayList<>(List.of(RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class).getActiveNotifications()));
        all.sort(Comparator.comparingLong(android.service.notification.StatusBarNotification::getPostTime));
        for (android.service.notification.StatusBarNotification sbn : all) {
            Bundle x = sbn.getNotification().extras;
            System.out.println("   (notification: " + x.getCharSequence(android.app.Notification.EXTRA_TITLE) + " | " + x.getCharSequence(android.app.Notification.EXTRA_TEXT) + ")");
        }
        return all;
    }

    /** The user taps the newest notification on the device; an auto-cancel one goes away. */
    private void notification() throws Exception {
        List<android.service.notification.StatusBarNotification> all = notifications();
        if (all.isEmpty()) { problem("notification: none is shown"); return; }
        android.service.notification.StatusBarNotification sbn = all.get(all.size() - 1);
        sbn.getNotification().contentIntent.send();
        if ((sbn.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0)
            RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class).cancel(sbn.getTag(), sbn.getId());
    }

    private void problem(String message) { System.out.println("!! " + message); problems.add(message); }
}
