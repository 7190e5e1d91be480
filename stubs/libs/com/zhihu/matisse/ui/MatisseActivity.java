// Stand-in for Matisse (com.zhihu.matisse.ui.MatisseActivity): a grid of the device's images to tick, returned to the caller.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.MediaFileProvider;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike Matisse's activity, this stub has no album list, preview, camera capture or original-size
 * option: one grid, a confirm button, and the ticked uris as the result.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private SelectionSpec spec;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private Button confirm;
    private GridView grid;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        scan();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(4), dp(12), dp(4));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            grid = new GridView(this);
            if (spec.gridExpectedSize > 0) {
                grid.setColumnWidth(spec.gridExpectedSize);
                grid.setNumColumns(GridView.AUTO_FIT);
            } else {
                grid.setNumColumns(3);
            }
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setHorizontalSpacing(dp(2));
            grid.setVerticalSpacing(dp(2));
            adapter = new ItemAdapter();
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggle(items.get(position));
                }
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        updateConfirm();
    }

    /** Image files of the public Pictures and DCIM folders and of the app's external files folder, newest first. */
    private void scan() {
        // Matisse reads images from MediaStore through loaders, off the main thread; this stub
        // walks three folders with file calls on the UI thread during onCreate, so files the media
        // store never indexed still show, images elsewhere do not, and order is by file
        // modification time.
        List<File> roots = new ArrayList<>();
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        roots.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        roots.add(getExternalFilesDir(null));
        List<File> files = new ArrayList<>();
        for (File root : roots) {
            collect(root, 0, files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            items.add(new Item(MediaFileProvider.uriFor(this, file), file.getAbsolutePath(),
                    MimeType.forFileName(file.getName()), file.length()));
        }
    }

    private void collect(File dir, int depth, List<File> out) {
        // Folders more than four levels below a root are not searched, a limit Matisse's
        // MediaStore query does not have.
        File[] children = dir == null || depth > 4 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, depth + 1, out);
            } else {
                MimeType type = MimeType.forFileName(child.getName());
                if (type != null && spec.mimeTypes.contains(type) && !out.contains(child)) {
                    out.add(child);
                }
            }
        }
    }

    private IncapableCause incapable(Item item) {
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.check(this, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private void toggle(Item item) {
        if (selected.remove(item)) {
            adapter.notifyDataSetChanged();
            updateConfirm();
            return;
        }
        IncapableCause cause = incapable(item);
        if (cause != null) {
            Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(item);
            adapter.notifyDataSetChanged();
            updateConfirm();
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.uri);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = grid.getColumnWidth() > 0 ? grid.getColumnWidth()
                    : spec.gridExpectedSize > 0 ? spec.gridExpectedSize : dp(120);
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(MatisseActivity.this);
                check.setGravity(Gravity.CENTER);
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(0xFF1E8AE8);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(check, lp);
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            Item item = items.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * spec.thumbnailScale), image, item.uri);
            } else {
                image.setImageURI(item.uri);
            }
            TextView check = (TextView) cell.getChildAt(1);
            int index = selected.indexOf(item);
            check.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            check.setText(spec.countable ? String.valueOf(index + 1) : "✓");
            return cell;
        }
    }
}
