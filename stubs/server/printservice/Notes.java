// Stand-in for the print service: note background uploads.
package printservice;

import java.util.Collections;

public class Notes {
    Notes(PrintService service) {
        // NewNoteActivity.postAvatar: multipart "avatar"; dataList[0] is the path the kept picture is served at.
        service.routes.put("NoteUploadImgs/NoteImgs", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            PrintService.Upload avatar = call.files.get("avatar");
            if (avatar == null || avatar.content.length == 0) {
                return PrintService.reply(400, "没有收到图片", null);
            }
            return PrintService.ok(Collections.singletonList(service.keep("notes", avatar.fileName, avatar.content)));
        });
    }
}
