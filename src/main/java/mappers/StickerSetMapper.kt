package mappers

import app.postmodel.PostFile
import app.postmodel.StickerModel
import app.postmodel.StickerSetModel
import io.mivalin.android.tordetra.data.network.mivalinAPI.models.StickerSetDto

/** Maps a sticker set from the backend to the editor's model (fields the DTO lacks keep their defaults). */
class StickerSetMapper {
    fun toModel(dto: StickerSetDto): StickerSetModel {
        val stickers = dto.stickers.map {
            StickerModel(-1, it.id, dto.id, null, it.stickerUrl, PostFile(it.thumbUrl, it.stickerUrl), null, false, -1, -1, 1, it.type, 0)
        }
        return StickerSetModel(-1, dto.id, null, null, dto.name, stickers, null, null, false, "", -1, -1, 1, dto.type, 512)
    }
}
