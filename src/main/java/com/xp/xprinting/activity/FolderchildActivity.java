/*
 * Shows the contents of one folder from the user's document store. onCreate reads the folder id
 * and name from the launching intent and calls newdoclist. newdoclist posts that id with the saved
 * token, merges the returned folders and documents into docList2 and binds it to a new adapter.
 * Tapping a document opens a local PDF copy, downloading it into the app's files directory first
 * if needed, and then starts the page viewer; tapping a folder starts another instance of this
 * activity. A long press offers print, which creates an order and opens the setup form, or delete,
 * which reloads the listing.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.DOCListAdapter;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.bean.NewMyDocListBean;
import com.xp.xprinting.utils.MnProgressHud;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance lists a single folder level, so nested folders are browsed by stacking instances
 * and finishing one returns to its parent.
 */
public class FolderchildActivity extends XBaseActivity {

	private SharedPreferences pref;
	private SwipeMenuRecyclerView folder_child_list;
	private DOCListAdapter docListAdapter;
	/**
	 * Raw document list from the last response; docList2 is the merged list the adapter shows, and
	 * adapter positions index into it.
	 */
	private List<NewMyDocListBean.DataListBean.DocListBean> docList;
	private String folderid;
	private String folderidname;
	/**
	 * newdoclist only appends, so this list must be emptied before a reload, as postDelete does.
	 */
	private List<NewMyDocListBean.DataListBean.DocListBean> docList2 = new ArrayList<>();
	private com.bigkoo.alertview.AlertView mAlertView;
	private String serverUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folderchild);
		// The "xuser" preferences supply the token sent as a header on each request and the
		// optional per-user "IP" base URL.
		pref = this.getSharedPreferences("xuser", Context.MODE_PRIVATE);
		TextView wordname = (TextView) findViewById((R.id.wordname));
		RelativeLayout back = (RelativeLayout) findViewById((R.id.back));
		folder_child_list = (SwipeMenuRecyclerView) findViewById(R.id.folder_child_list);
		folder_child_list.setLayoutManager(new LinearLayoutManager(this));
		Intent intent = getIntent();
		// Kept in a field because postDelete reloads this same folder after a successful delete.
		folderid = intent.getStringExtra("folderid");
		folderidname = intent.getStringExtra("folderidname");
		wordname.setText(folderidname);

		newdoclist(folderid);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/*
	 *文档列表请求 新
	 */
	private void newdoclist(String parentid) {
		OkGo.<String>post("https://server.example/api/MyFile/GetMyWordList")
				.headers("token", pref.getString("token", ""))
				.params("parentid", parentid)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						String body = response.body();
						Gson gson = new Gson();
						NewMyDocListBean newMyDocListBean = gson.fromJson(body, NewMyDocListBean.class);
						// A body that Gson maps to null, such as an empty one, shows the generic
						// error and leaves the list as it was.
						if (newMyDocListBean == null) {
							MnProgressHud.returnNULL(FolderchildActivity.this);
							return;
						}
						// The data list and both inner lists are used without checks, so the
						// response must carry all three.
						NewMyDocListBean.DataListBean dataList = newMyDocListBean.getDataList();
						List<NewMyDocListBean.DataListBean.FolderListBean> folderList = dataList.getFolderList();
						docList = dataList.getDocList();
						//把文档列表加进去
						docList2.addAll(docList);
						//把文件古列表加进去，并把bean变成docBean
						for (int i = 0; i < folderList.size(); i++) {
							NewMyDocListBean.DataListBean.DocListBean docListBean = new NewMyDocListBean.DataListBean.DocListBean();
							docListBean.setCreater(folderList.get(i).getCreater());
							docListBean.setID(folderList.get(i).getID());
							docListBean.setCreaterID(folderList.get(i).getCreaterID());
							docListBean.setDelFlag(folderList.get(i).isDelFlag());
							docListBean.setCreateTime(folderList.get(i).getCreateTime());
							docListBean.setFileName(folderList.get(i).getFileName());
							docListBean.setDelTime(folderList.get(i).getDelTime());
							docListBean.setParentId(folderList.get(i).getParentId());
							docListBean.setIsFolder(folderList.get(i).getIsFolder());
							// Each converted folder is inserted at index 0, so folders sit above
							// documents in reverse server order: folders A, B, C end up as C, B,
							// A, followed by the documents.
							docList2.add(0, docListBean);
						}
						// The click listeners are attached to this new adapter, so the positions
						// they receive index docList2.
						docListAdapter = new DOCListAdapter(docList2, FolderchildActivity.this);
						folder_child_list.setAdapter(docListAdapter);
						docListAdapter.setOnItemListener(new DOCListAdapter.OnItemListener() {
							@Override
							public void onClick(View v, final int position, String str) {
								// An IsFolder value of "0" marks a document; any other value is
								// handled as a folder.
								if (docList2.get(position).getIsFolder().equals("0")) {
									FolderchildActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The local copy is named after the server file name,
											// so a document downloaded earlier is reused instead
											// of fetched again.
											File f = new File(getFilesDir().getAbsolutePath()
													+ "/" + docList2.get(position).getFileName());
											Log.e("onDownloadSuccess: 2", f.getPath());
											// The canonical-path check refuses a name such as
											// "../x" that resolves outside the files directory,
											// before anything is read or downloaded.
											if (!isInsideFilesDir(f)) {
												Log.e("onDownloadSuccess: ", "invalid file name");
												return;
											}
											if (f.exists()) {
												pdfToBitmap(f, 0, 10);
												Intent intent = new Intent(FolderchildActivity.this, NewShowimgActivity.class);
												intent.putExtra("page", "0");
												intent.putExtra("file", f.getPath());
												// The list size equals the PDF's page count, because
												// pages outside 0 to 10 still add null entries;
												// below API 21 or on a read error the list is empty
												// and num is "0".
												intent.putExtra("num", "" + pdfToBitmap(f, 0, 10).size());
												startActivity(intent);
											} else {
												// Non-enterprise documents use the per-user "IP"
												// base URL, falling back to the default host;
												// enterprise documents always use the default host.
												if (!docList2.get(position).isEnterpriseFlag()) {
													serverUrl = pref.getString("IP", "https://server.example");
												} else {
													serverUrl = "https://server.example";
												}
												// The file is saved under the same directory and
												// name that the exists check uses, so the next tap
												// opens it locally.
												DownloadUtil.get().download(serverUrl + docList2.get(position).getPdfUrl(),
														getFilesDir().getAbsolutePath(), docList2.get(position).getFileName(), new DownloadUtil.OnDownloadListener() {
															@Override
															public void onDownloadSuccess(final File file) {
																FolderchildActivity.this.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		pdfToBitmap(file, 0, 10);
																		Intent intent = new Intent(FolderchildActivity.this, NewShowimgActivity.class);
																		intent.putExtra("page", "0");
																		intent.putExtra("file", file.getPath());
																		intent.putExtra("num", "" + pdfToBitmap(file, 0, 10).size());
																		startActivity(intent);
																	}
																});
															}

															@Override
															public void onDownloading(int progress) {

															}

															@Override
															public void onDownloadFailed(Exception e) {
																Log.e("onDownloadSuccess: ", "yc");
																FolderchildActivity.this.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		MToast.makeTextShort(FolderchildActivity.this, "下载失败").show();
																	}
																});
															}
														});
											}
										}
									});
								} else {
									// Passes the folder's ID and name under the same extras
									// onCreate reads, so the child instance loads that folder.
									Intent intent = new Intent(FolderchildActivity.this, FolderchildActivity.class);
									intent.putExtra("folderid", docList2.get(position).getID());
									intent.putExtra("folderidname", docList2.get(position).getFileName());
									startActivity(intent);
								}
							}
						});
						docListAdapter.setOnLongItemListener(new DOCListAdapter.OnLongItemListener() {
							@Override
							public void onClick(View v, final int position, String str) {
								// Item positions follow the array order: 0 prints and 1 deletes;
								// any other position falls through both branches and does nothing.
								mAlertView = new com.bigkoo.alertview.AlertView("提示！", "打印or删除", "取消", new String[]{"打印", "删除"}, null, FolderchildActivity.this, com.bigkoo.alertview.AlertView.Style.Alert, new OnItemClickListener() {
									@Override
									public void onItemClick(Object o, int pos) {
										if (pos == 0) {
											// Printing goes to the per-user base URL, while
											// deleting below always uses the fixed host.
											postToprint(pref.getString("IP", "https://server.example") + "/api/MyFile/ReCreateOrder", docList2.get(position).getID(), docList2.get(position).getFileName());
										} else if (pos == 1) {
											postDelete("https://server.example/api/MyFile/DelMyDocs", docList2.get(position).getID());
										}
									}
								});
								mAlertView.show();
							}
						});
					}
				});
	}

	/**
	 * 打印
	 */
	private void postToprint(String qdyurl, String postid, String postname) {
		// Sends the file id and name; code 200 carries an order id that is handed to the setup
		// form under "orderid", -1 goes to the offline handler, and any other code shows the
		// server message or a fallback text.
		OkGo.<String>post(qdyurl)
				.tag(this)
				.headers("token", pref.getString("token", ""))//设置请求头
				.params("fid", postid)
				.params("filename", postname)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						String str = response.body();
						if (str == null) {
							MnProgressHud.returnNULL(FolderchildActivity.this);
						} else {
							Log.e("返回========", str);
							Gson gson2 = new Gson();
							MyDocPrint myDocPrint = gson2.fromJson(str, MyDocPrint.class);
							if (myDocPrint.getCode() == 200) {
								Intent intent = new Intent(FolderchildActivity.this, XSetuptheformActivity.class);
								Bundle b = new Bundle();
								b.putString("orderid", myDocPrint.getDataList().getOrderId());//把orderid传给设置表单
								intent.putExtras(b);
								startActivity(intent);
							} else if (myDocPrint.getCode() == -1) {
								MnProgressHud.offLine(FolderchildActivity.this);
							} else {
								if (myDocPrint.getMessage() == null) {
									MToast.makeTextShort(FolderchildActivity.this, "服务器不知道该说什么").show();
								} else {
									MToast.makeTextShort(FolderchildActivity.this, myDocPrint.getMessage()).show();
								}
							}
						}
					}
				});
	}

	/**
	 * 删除文档
	 */
	private void postDelete(String plurl, String sc_list) {
		// Called with a single document id in wordids; on code 200 the shown list is rebuilt from
		// the server.
		OkGo.<String>post(plurl)
				.tag(this)
				.headers("token", pref.getString("token", ""))//设置请求头
				.params("wordids", sc_list)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						String str = response.body();
						Gson gson = new Gson();
						MyDocDelete myDocDelete = gson.fromJson(str, MyDocDelete.class);
						if (myDocDelete == null) {
							MnProgressHud.returnNULL(FolderchildActivity.this);
							return;
						}
						if (myDocDelete.getCode() == 200) {
							// Removing the list from itself empties docList2; without this the
							// reload would append every entry again after the old ones.
							docList2.removeAll(docList2);
							newdoclist(folderid);
						} else if (myDocDelete.getCode() == -1) {
							MnProgressHud.offLine(FolderchildActivity.this);
						}
					}
				});
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
	 * separator keeps a sibling such as "files2" from matching a base of "files" and makes the
	 * directory itself fail. Any IOException counts as outside.
	 */
	private boolean isInsideFilesDir(File f) {
		try {
			String base = getFilesDir().getCanonicalPath();
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	//打开pdf文件
	private ArrayList<Bitmap> pdfToBitmap(File pdfFile, int start, int end) {
		// The list holds one entry per page, so index i is page i and only indices from start to
		// end - 1 carry bitmaps.
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		try {
			// PdfRenderer exists only from API 21, so older devices get an empty list.
			if (Build.VERSION.SDK_INT >= 21) {
				ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
				PdfRenderer renderer = null;
				PdfRenderer.Page page = null;
				try {
					renderer = new PdfRenderer(fd);
					Bitmap bitmap;
					final int pageCount = renderer.getPageCount();
					Log.e("test_sign", "图片de 张数： " + pageCount);
					for (int i = 0; i < pageCount; i++) {
						// Only pages from start up to end are rendered; the others keep their
						// place in the list without a bitmap.
						if (i < start || i >= end) {
							bitmaps.add(null);
							continue;
						}
						// A PdfRenderer keeps one page open at a time, so each page is closed
						// before the next one is opened.
						page = renderer.openPage(i);
						int width = page.getWidth();
						int height = page.getHeight();
						// densityDpi / 72 is integer division and is only logged, not used for
						// rendering.
						Log.e("pdfToBitmap: ", width + "+++" + height + "++++" + getResources().getDisplayMetrics().densityDpi / 72);
						// Pages are rendered at their PDF size in points without scaling, at 4 bytes
						// per pixel. An A4 page of 595 by 842 takes about 2 MB, and only the pages
						// from start to end are held in memory at once.
						bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						Rect r = new Rect(0, 0, width, height);
						page.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
						bitmaps.add(bitmap);
						page.close();
						// Cleared so the finally block closes only a page left open by an
						// exception, never one already closed.
						page = null;
					}
				} finally {
					if (page != null) {
						page.close();
					}
					// Once constructed, the renderer owns the descriptor and closes it; fd is
					// closed directly only when construction failed.
					if (renderer != null) {
						renderer.close();
					} else {
						fd.close();
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmaps;
	}
}
