/*
 * Converts between a JSON object and Meta, a record of page number, page size, total and filtered
 * record counts and a message. fromJson walks the object and stores each recognised field in a
 * nullable local. It builds Meta only after the object is closed. toJson writes the same five
 * fields back in a fixed order. Both directions pass values through the Long and String adapters
 * taken from the Moshi instance at construction.
 */
package app.pelrino.android.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Json adapter for [Meta]
 */
class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "pageNumber",
            "pageSize",
            "recordsTotal",
            "recordsFiltered",
            "message"
        )
    /**
     * nonNull makes a JSON null in any Long field fail with JsonDataException instead of yielding
     * null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java)
        .nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
        .nonNull()
    
    override fun toString(): String =
        "GeneratedJsonAdapter(Meta)"
    
    override fun fromJson(reader: JsonReader): Meta {
        // Each local stays null until its key is read; if a key appears twice, the later value
        // overwrites the earlier one.
        var pageNumber: Long? = null
        var pageSize: Long? = null
        var recordsTotal: Long? = null
        var recordsFiltered: Long? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options and does not consume that name,
            // which is why the -1 branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> pageNumber = longAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'pageNumber' was null at ${reader.path}")
                1 -> pageSize = longAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'pageSize' was null at ${reader.path}")
                2 -> recordsTotal = longAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'recordsTotal' was null at ${reader.path}")
                3 -> recordsFiltered = longAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'recordsFiltered' was null at ${reader.path}")
                4 -> message = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'message' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are detected only after the whole object is read, so a present null fails
        // at that field while an absent key fails here; for example {"pageNumber":1} reports
        // 'pageSize' missing.
        reader.endObject()
        return Meta(
            pageNumber = pageNumber
                ?: throw JsonDataException("Required property 'pageNumber' missing at ${reader.path}"),
            pageSize = pageSize
                ?: throw JsonDataException("Required property 'pageSize' missing at ${reader.path}"),
            recordsTotal = recordsTotal
                ?: throw JsonDataException("Required property 'recordsTotal' missing at ${reader.path}"),
            recordsFiltered = recordsFiltered
                ?: throw JsonDataException("Required property 'recordsFiltered' missing at ${reader.path}"),
            message = message
                ?: throw JsonDataException("Required property 'message' missing at ${reader.path}")
        )
    }
    
    /**
     * A null Meta is rejected rather than written as JSON null; callers who need null output wrap
     * this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: Meta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageNumber")
        longAdapter.toJson(writer, value.pageNumber)
    
        writer.name("pageSize")
        longAdapter.toJson(writer, value.pageSize)
    
        writer.name("recordsTotal")
        longAdapter.toJson(writer, value.recordsTotal)
    
        writer.name("recordsFiltered")
        longAdapter.toJson(writer, value.recordsFiltered)
    
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
    
        writer.endObject()
    }
    
}
