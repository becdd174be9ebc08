/*
 * Reads a post's content.json (the form PostEditorFragment.toJson writes) into layer specs: the
 * layers of the first canvas in order, and the library's colours and texts. An image's file lies
 * under filesDir/<postUrl>/<imageUrl>, so every ImageLayerSpec gets the post's folder as imageName.
 */
package app.posteditor.async

import app.postmodel.PostDocument
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

class PostContentParser(post: PostDocument) {
    val specs = ArrayList<LayerSpec>()
    val colors = ArrayList<NamedValue>()
    val texts = ArrayList<TextLayerData>()

    init {
        val content = post.content
        if (content != null) {
            val layers = content.getJSONArray("canvases").getJSONObject(0).optJSONArray("layers") ?: JSONArray()
            for (i in 0 until layers.length()) {
                val layer = layers.getJSONObject(i)
                when (layer.optString("type")) {
                    "image" -> specs.add(imageSpec(layer, post.postUrl ?: ""))
                    "text" -> specs.add(gson.fromJson(layer.toString(), TextLayerData::class.java))
                    "shape" -> specs.add(shapeSpec(layer))
                }
            }
            val library = content.optJSONObject("library")
            val colorArray = library?.optJSONArray("colors") ?: JSONArray()
            for (i in 0 until colorArray.length()) {
                val color = colorArray.getJSONObject(i)
                colors.add(NamedValue(color.optString("name"), color.optString("color")))
            }
            val textArray = library?.optJSONArray("texts") ?: JSONArray()
            for (i in 0 until textArray.length()) {
                texts.add(gson.fromJson(textArray.getJSONObject(i).toString(), TextLayerData::class.java))
            }
        }
    }

    private fun imageSpec(json: JSONObject, folder: String): ImageLayerSpec {
        val spec = ImageLayerSpec()
        spec.imageUrl = json.getString("imageUrl")
        spec.imageName = folder
        spec.size = floats(json.getJSONArray("imageSize"))
        spec.position = floats(json.getJSONArray("position"))
        spec.rotation = json.optDouble("rotation", 0.0).toFloat()
        spec.alpha = json.optDouble("alpha", 1.0).toFloat()
        json.optJSONObject("frame")?.let {
            spec.frameShape = it.getString("frameShape")
            spec.cornerRadius = it.optDouble("cornerRadius", 0.0).toFloat()
        }
        json.optJSONObject("styles")?.let {
            spec.styles = gson.fromJson(it.toString(), ImageLayerSpec.ImageStyles::class.java)
        }
        return spec
    }

    private fun shapeSpec(json: JSONObject): RectangleLayerSpec {
        val spec = RectangleLayerSpec()
        spec.shape = json.optString("shapeType", spec.shape)
        spec.color = json.optString("shapeColor", spec.color)
        spec.alpha = json.optDouble("opacity", 1.0).toFloat()
        spec.position = floats(json.getJSONArray("position"))
        spec.size = floats(json.getJSONArray("shapeSize"))
        spec.rotation = json.optDouble("rotation", 0.0).toFloat()
        spec.cornerRadius = json.optDouble("cornerRadius", 0.0).toFloat()
        return spec
    }

    private fun floats(array: JSONArray): MutableList<Float> =
        MutableList(array.length()) { array.getDouble(it).toFloat() }

    companion object {
        private val gson = Gson()
    }
}
