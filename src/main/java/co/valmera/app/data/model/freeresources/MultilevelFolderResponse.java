package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.notices.history.Attachment;

/** Server response model: one page of a folder's subfolders and attachments. */
public class MultilevelFolderResponse extends BaseResponseModel {

    private MultilevelFolder multilevelFolder;

    public MultilevelFolder getMultilevelFolder() {
        return multilevelFolder;
    }

    /**
     * A page of a folder: subfolders first, then attachments; the totals of both, and at a batch's
     * top level its external study-material link.
     */
    public static class MultilevelFolder {
        private ArrayList<FolderModel> folders;
        private ArrayList<Attachment> attachments;
        private StudyMaterialModel studyMaterialUrl;
        private int foldersCount;
        private int attachmentsCount;

        public ArrayList<FolderModel> getFolders() {
            return folders;
        }

        public ArrayList<Attachment> getAttachments() {
            return attachments;
        }

        public StudyMaterialModel getStudyMaterialUrl() {
            return studyMaterialUrl;
        }

        public int getFoldersCount() {
            return foldersCount;
        }

        public int getAttachmentsCount() {
            return attachmentsCount;
        }
    }
}
