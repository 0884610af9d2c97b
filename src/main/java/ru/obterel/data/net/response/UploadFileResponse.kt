/*
 * Reply to a single file upload, holding the stored file.
 */
package ru.obterel.data.net.response

import ru.obterel.data.entity.FileEntity

data class UploadFileResponse(
        val file: FileEntity
)
