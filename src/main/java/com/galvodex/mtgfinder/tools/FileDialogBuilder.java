/*
 * Builds a folder-browsing AlertDialog whose list is rebuilt from the current folder at each step.
 * createDialog makes one builder the list's item listener and, in directory mode, also the
 * positive button's listener, then fills the list once. refresh turns the folder into row maps
 * with "name", "path" and "img" keys. onItemClick reads the tapped row's "path" back to either
 * open that folder or finish. Finishing dismisses the dialog and passes the chosen path and name
 * to the BundleCallback.
 */
package com.galvodex.mtgfinder.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galvodex.mtgfinder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A file or directory picker. Rows are the root "/", the parent "..", the folders and (when not
 * picking a directory) the files whose name ends with the suffix. A tap on a folder opens it; a tap
 * on a file, or "确定" in directory mode, hands {"path", "name"} to the callback.
 */
public class FileDialogBuilder implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    private final Activity activity;
    private final BundleCallback callback;
    private final String suffix;
    /**
     * Icon resource ids keyed by "/", "..", "." for folders, or a lower-case file extension; the
     * "" key is the fallback for any key with no entry.
     */
    private final Map<String, Integer> icons;
    private final boolean pickDirectory;
    private final ListView listView;
    /**
     * Backing list of the adapter: position i in the ListView is rows.get(i), which onItemClick
     * relies on.
     */
    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    /**
     * The folder being shown; it starts at the external storage directory and changes only when a
     * directory row is tapped.
     */
    private File current = Environment.getExternalStorageDirectory();
    private Dialog dialog;

    private FileDialogBuilder(Activity activity, BundleCallback callback, String suffix,
                              Map<String, Integer> icons, boolean pickDirectory) {
        this.activity = activity;
        this.callback = callback;
        this.suffix = suffix;
        this.icons = icons;
        this.pickDirectory = pickDirectory;
        listView = new ListView(activity);
        listView.setOnItemClickListener(this);
    }

    public static Dialog createDialog(int id, Activity activity, String title, BundleCallback callback,
                                      String suffix, Map<String, Integer> icons, boolean pickDirectory) {
        FileDialogBuilder builder = new FileDialogBuilder(activity, callback, suffix, icons, pickDirectory);
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.UserDialog))
                .setTitle(title).setView(builder.listView).setNegativeButton("取消", null);
        if (pickDirectory) {
            dialog.setPositiveButton("确定", builder);
        }
        // The dialog must be assigned before refresh, which calls dialog.setTitle; refresh also
        // replaces the given title with the current folder's path.
        builder.dialog = dialog.create();
        builder.refresh();
        return builder.dialog;
    }

    private void addRow(String name, String path, String iconKey) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("name", name);
        row.put("path", path);
        Integer icon = icons.get(iconKey);
        // A missing key falls back to the "" entry, so a file with no extension and a file with an
        // unmapped extension get the same icon.
        row.put("img", icon != null ? icon : icons.get(""));
        rows.add(row);
    }

    private void refresh() {
        rows.clear();
        addRow("/", "/", "/");
        if (current.getParentFile() != null) {
            // Left out at the filesystem root, where getParentFile is null.
            addRow("..", current.getParent(), "..");
        }
        // listFiles gives null when the folder can't be read; the list then holds only the
        // navigation rows.
        File[] files = current.listFiles();
        if (files != null) {
            // Sorted once in File's natural pathname order, so folders and then files each keep
            // that order, with all folders before any file.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    addRow(file.getName(), file.getPath(), ".");
                }
            }
            for (File file : files) {
                String name = file.getName();
                // Matching ignores case, so suffix ".dec" accepts "Deck.DEC"; a null suffix
                // accepts every file, and in directory mode no files are listed.
                if (!pickDirectory && file.isFile() && (suffix == null || name.toLowerCase().endsWith(suffix.toLowerCase()))) {
                    int dot = name.lastIndexOf('.');
                    // The icon key is the text after the last dot, lower-cased: "a.b.TXT" gives
                    // "txt", ".nomedia" gives "nomedia", and "README" gives "".
                    addRow(name, file.getPath(), dot >= 0 ? name.substring(dot + 1).toLowerCase() : "");
                }
            }
        }
        // A new adapter on each refresh binds "img" to the icon and "name" to the text of the
        // platform's icon-and-text row layout.
        listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.activity_list_item,
                new String[]{"img", "name"}, new int[]{android.R.id.icon, android.R.id.text1}));
        dialog.setTitle(current.getPath());
    }

    private void choose(File file) {
        Bundle bundle = new Bundle();
        bundle.putString("path", file.getPath());
        bundle.putString("name", file.getName());
        // The dialog is closed before the callback runs.
        dialog.dismiss();
        callback.onRestore(bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "/" and ".." rows carry real paths, so they take the same directory branch as folder
        // rows.
        File file = new File((String) rows.get(position).get("path"));
        if (file.isDirectory()) {
            current = file;
            refresh();
        } else {
            choose(file);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Registered only as the positive button in directory mode; it returns the folder
        // currently shown, not a tapped row.
        choose(current);
    }
}
