/*
 * Generates view binding sources in three passes over maps keyed by layout name. The first parses
 * each layout and records its root element and the id-bearing views that collect finds. The second
 * grows the set ok until a pass adds nothing, because a layout that includes another can only pass
 * after the included one has. The third writes a class through source for each ok layout that has
 * no committed class and is not ignored.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step: writes a view binding class for every layout in res/layout that has no committed binding class,
 * in the form of the committed ones (what the Android build's view-binding generator makes from layouts).
 * A layout whose views include an app class listed in NOT_COMPILING (or a layout without a binding) gets none.
 * Usage: java ViewBindingGen.java RES_DIR COMMITTED_BINDING_DIR OUT_DIR PACKAGE SRC_DIR NOT_COMPILING
 */
public class ViewBindingGen {
  /**
   * Namespace of android:id. getAttributeNS only finds it because the factory below is
   * namespace-aware.
   */
  static final String ANDROID = "http://schemas.android.com/apk/res/android";

  /**
   * name is the Java field name and type is a qualified view class or an XxxBinding class. id is
   * the raw R.id name, and include is the raw layout attribute of an include tag, or null for a
   * plain view.
   */
  record Field(String name, String type, String id, String include) {}

  public static void main(String[] args) throws Exception {
    File layouts = new File(args[0], "layout");
    File committed = new File(args[1]);
    File out = new File(args[2]);
    String pkg = args[3];
    out.mkdirs();
    File src = new File(args[4]);
    // Each line is a source path relative to SRC_DIR, such as a/b/Chart.kt, compared as is with
    // the paths that available builds.
    java.util.Set<String> notCompiling = new java.util.HashSet<>(Files.readAllLines(new File(args[5]).toPath()));
    File[] files = layouts.listFiles((d, n) -> n.endsWith(".xml"));
    if (files == null) return;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setNamespaceAware(true);
    Map<String, Element> roots = new LinkedHashMap<>();
    Map<String, List<Field>> all = new LinkedHashMap<>();
    for (File f : files) {
      String layout = f.getName().substring(0, f.getName().length() - 4);
      Element root = factory.newDocumentBuilder().parse(f).getDocumentElement();
      List<Field> fields = new ArrayList<>();
      collect(root, fields, true);
      roots.put(layout, root);
      all.put(layout, fields);
    }
    // layouts whose binding can exist: committed, or generated with every app view class and included binding there
    java.util.Set<String> ok = new java.util.HashSet<>();
    // Runs until a full pass adds nothing. Say layout a includes b and a is listed first: pass one
    // rejects a and accepts b, pass two accepts a, and pass three adds nothing and stops. ok only
    // grows, so the loop ends, and layouts in an include cycle never pass.
    for (boolean changed = true; changed; ) {
      changed = false;
      for (String layout : all.keySet()) {
        if (ok.contains(layout)) continue;
        // A committed binding stands in for the root check, but the fields are still checked
        // below.
        boolean fine = new File(committed, camel(layout, true) + "Binding.java").exists()
            || available(viewType(roots.get(layout)), pkg, src, notCompiling);
        for (Field f : all.get(layout)) {
          // @layout/toolbar gives toolbar. An include of a layout not in res/layout never enters
          // ok, so the layout that includes it fails.
          fine &= f.include() != null ? ok.contains(f.include().substring(f.include().indexOf('/') + 1))
              : available(f.type(), pkg, src, notCompiling);
        }
        if (fine) {
          ok.add(layout);
          changed = true;
        }
      }
    }
    for (String layout : all.keySet()) {
      String cls = camel(layout, true) + "Binding";
      Element root = roots.get(layout);
      // Skips layouts that failed, that already have a committed class, or that set
      // tools:viewBindingIgnore to true.
      if (!ok.contains(layout) || new File(committed, cls + ".java").exists()
          || "true".equals(root.getAttributeNS("http://schemas.android.com/tools", "viewBindingIgnore"))) continue;
      // A merge root has no view of its own, so source gets the marker View and binds the parent
      // instead.
      boolean merge = root.getTagName().equals("merge");
      Files.writeString(new File(out, cls + ".java").toPath(), source(pkg, cls, layout, merge ? "View" : viewType(root), all.get(layout)));
    }
  }

  /** Whether a view class of the app (package of the bindings' parent) compiles in this build. */
  static boolean available(String type, String pkg, File src, java.util.Set<String> notCompiling) {
    // The app package is the bindings package without its last part: com.example.app.databinding
    // gives com.example.app.
    String app = pkg.substring(0, pkg.lastIndexOf('.'));
    if (!type.startsWith(app + ".")) return true;
    String path = type.replace('.', '/');
    for (String ext : new String[] {".java", ".kt"}) {
      // .java is tried before .kt. The first file that exists decides, and the class counts as
      // missing only when that path is listed in notCompiling.
      if (new File(src, path + ext).exists()) return !notCompiling.contains(path + ext);
    }
    return false;
  }

  static void collect(Element e, List<Field> fields, boolean isRoot) {
    String id = e.getAttributeNS(ANDROID, "id");
    if (!id.isEmpty() && !isRoot) {
      // @+id/send_button gives send_button, kept as the R.id name, and sendButton as the field
      // name.
      String name = id.substring(id.indexOf('/') + 1);
      if (e.getTagName().equals("include")) {
        String inc = e.getAttribute("layout");
        // The layout attribute has no namespace. @layout/item_header gives the field type
        // ItemHeaderBinding.
        fields.add(new Field(camel(name, false), camel(inc.substring(inc.indexOf('/') + 1), true) + "Binding", name, inc));
      } else {
        fields.add(new Field(camel(name, false), viewType(e), name, null));
      }
    }
    // Views of an included layout are reached through its own binding, so no fields are taken
    // below an include.
    if (e.getTagName().equals("include")) return;
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element c) collect(c, fields, false);
    }
  }

  static String viewType(Element e) {
    String tag = e.getTagName();
    if (tag.equals("view")) tag = e.getAttribute("class");
    if (tag.contains(".")) return tag;
    switch (tag) {
      case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
      case "WebView": return "android.webkit.WebView";
      case "merge": case "fragment": return "android.view.View";
      // Any other short tag is taken as an android.widget class, so Button gives
      // android.widget.Button.
      default: return "android.widget." + tag;
    }
  }

  /**
   * Each underscore is dropped and the next character is uppercased. With upper, item_header gives
   * ItemHeader; without it, send_button gives sendButton. a__b gives aB, and a trailing underscore
   * vanishes.
   */
  static String camel(String s, boolean upper) {
    StringBuilder b = new StringBuilder();
    boolean up = upper;
    for (char c : s.toCharArray()) {
      if (c == '_') { up = true; continue; }
      b.append(up ? Character.toUpperCase(c) : c);
      up = false;
    }
    // Lower mode also lowercases the first character, so Title_text gives titleText.
    if (!upper && b.length() > 0) b.setCharAt(0, Character.toLowerCase(b.charAt(0)));
    return b.toString();
  }

  static String source(String pkg, String cls, String layout, String rootType, List<Field> fields) {
    // Views that share an id give one field, the first in document order, and later ones are
    // dropped.
    Map<String, Field> unique = new LinkedHashMap<>();
    for (Field f : fields) unique.putIfAbsent(f.name(), f);
    StringBuilder s = new StringBuilder();
    s.append("package ").append(pkg).append(";\n\n");
    s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
    s.append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\nimport androidx.viewbinding.ViewBinding;\n");
    s.append("import ").append(pkg.substring(0, pkg.lastIndexOf('.'))).append(".R;\n\n");
    s.append("/** Generated by the build from layout ").append(layout).append(".xml. */\n");
    s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
    String rt = rootType.equals("View") ? "android.view.View" : rootType;
    s.append("  @NonNull private final ").append(rt).append(" rootView;\n");
    for (Field f : unique.values()) s.append("  @NonNull public final ").append(f.type()).append(' ').append(f.name()).append(";\n");
    s.append("\n  private ").append(cls).append("(@NonNull ").append(rt).append(" rootView");
    for (Field f : unique.values()) s.append(", @NonNull ").append(f.type()).append(' ').append(f.name());
    s.append(") {\n    this.rootView = rootView;\n");
    for (Field f : unique.values()) s.append("    this.").append(f.name()).append(" = ").append(f.name()).append(";\n");
    s.append("  }\n\n  @Override\n  @NonNull\n  public ").append(rt).append(" getRoot() {\n    return rootView;\n  }\n\n");
    s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n");
    s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n");
    // For a merge root the layout is inflated straight into parent, and parent becomes the bound
    // root, so attachToParent plays no part.
    if (rootType.equals("View")) {
      s.append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n    return bind(parent);\n  }\n\n");
    } else {
      // Other roots inflate unattached and are added to parent only when attachToParent is set.
      s.append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
      s.append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
    }
    s.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
    if (unique.isEmpty()) {
      return s.append("    return new ").append(cls).append("((").append(rt).append(") rootView);\n  }\n}\n").toString();
    }
    // Each lookup stores its id before searching, so a break out of missingId leaves the missing
    // view's id in place for the error message.
    s.append("    int id;\n    missingId: {\n");
    for (Field f : unique.values()) {
      s.append("      id = R.id.").append(f.id()).append(";\n");
      if (f.include() != null) {
        // An include is found by its own id, and that view is handed to the included binding's
        // bind.
        s.append("      View ").append(f.name()).append("View = rootView.findViewById(id);\n");
        s.append("      if (").append(f.name()).append("View == null) {\n        break missingId;\n      }\n");
        s.append("      ").append(f.type()).append(' ').append(f.name()).append(" = ").append(f.type()).append(".bind(").append(f.name()).append("View);\n");
      } else {
        s.append("      ").append(f.type()).append(' ').append(f.name()).append(" = rootView.findViewById(id);\n");
        s.append("      if (").append(f.name()).append(" == null) {\n        break missingId;\n      }\n");
      }
    }
    s.append("      return new ").append(cls).append("((").append(rt).append(") rootView");
    for (Field f : unique.values()) s.append(", ").append(f.name());
    s.append(");\n    }\n    String missingId = rootView.getResources().getResourceName(id);\n");
    s.append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n  }\n}\n");
    return s.toString();
  }
}
