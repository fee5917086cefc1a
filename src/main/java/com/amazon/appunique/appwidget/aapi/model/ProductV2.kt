/*
 * Holds a product record made of an identifier, buying options with price and deal data, images, a
 * category and a title, as nested immutable data classes. Each class implements Android's
 * Parcelable by hand so the whole tree can be flattened into a Parcel and rebuilt. Writing starts
 * at ProductV2.writeToParcel, which writes its own fields and then calls writeToParcel on each
 * child, so the bytes of nested objects sit inline in the parent's stream. Every nullable object
 * or number is preceded by an int flag, 0 for null and 1 for present. Each
 * CREATOR.createFromParcel reads the same fields in the same order, so any change to a field's
 * position, type or null handling must be made in the writer and the reader together, or every
 * later read shifts.
 */
package com.amazon.appunique.appwidget.aapi.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ProductV2(
    val asin: String?,
    val buyingOptions : ArrayList<BuyingOptions>?,
    @Keep
    val productImages : EntityEnvelope<ProductImages>?,
    @Keep
    val productCategory : EntityEnvelope<ProductCategory>?,
    @Keep
    val title : EntityEnvelope<ProductTitle>?
) : Parcelable {
    /**
     * Represents information about product category.
     */
    @Keep
    data class ProductCategory(
        val categoryId : String?,
        val subCategoryId : String?,
        val glProductGroup: GLProductGroup?,
        val productType: String?,
        val websiteDisplayGroup: WebsiteDisplayGroup?
    ) : Parcelable {
        /**
         * Writes, in fixed order: categoryId, subCategoryId, a flag plus GLProductGroup,
         * productType, then a flag plus WebsiteDisplayGroup. createFromParcel reads in exactly
         * this order. The strings need no flag because Parcel.writeString records a null string
         * itself.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(categoryId)
            parcel.writeString(subCategoryId)
            // Nested objects get an explicit presence flag because their writeToParcel cannot be
            // called on null and their bytes carry no marker of their own. Example:
            // GLProductGroup("X") writes 1 then "X", while null writes only 0.
            if(glProductGroup == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                glProductGroup.writeToParcel(parcel, flags)
            }
            parcel.writeString(productType)
            if(websiteDisplayGroup == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                websiteDisplayGroup.writeToParcel(parcel, flags)
            }
        }

        /**
         * Returning 0 declares that the parcel holds no special contents such as file descriptors;
         * every class here returns 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static field named CREATOR on
         * ProductCategory, which is the field Android's Parcel looks up when unparcelling by
         * class.
         */
        companion object CREATOR : Parcelable.Creator<ProductCategory> {
            /**
             * Kotlin evaluates arguments left to right, so the reads follow the writer's order:
             * two strings, a flag with an optional GLProductGroup, a string, then a flag with an
             * optional WebsiteDisplayGroup.
             */
            override fun createFromParcel(parcel: Parcel): ProductCategory {
                return ProductCategory(
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() != 0) {
                        // Any non-zero flag counts as present, while the writer only ever uses 1.
                        GLProductGroup.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readString(),
                    if(parcel.readInt() != 0) {
                        WebsiteDisplayGroup.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            /**
             * Required by Parcelable.Creator for typed array reads; it returns an array of the
             * requested size filled with nulls.
             */
            override fun newArray(size: Int): Array<ProductCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Parcelable wrapper around one nullable string. Its parcel form is just that string, with no
     * flag of its own, because ProductCategory writes the presence flag before calling it.
     */
    data class GLProductGroup(
        val symbol : String?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(symbol)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GLProductGroup> {
            /**
             * Reads back the single string written by writeToParcel; a null symbol comes back as
             * null.
             */
            override fun createFromParcel(parcel: Parcel): GLProductGroup {
                return GLProductGroup(parcel.readString())
            }

            override fun newArray(size: Int): Array<GLProductGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Writes and reads two strings in the order symbol, then displayString. Swapping the order on
     * only one side would silently swap the two values, since both have the same type.
     */
    data class WebsiteDisplayGroup(
        val symbol : String?,
        val displayString : String?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(symbol)
            parcel.writeString(displayString)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WebsiteDisplayGroup> {
            override fun createFromParcel(parcel: Parcel): WebsiteDisplayGroup {
                return WebsiteDisplayGroup(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<WebsiteDisplayGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about product title.
     */
    @Keep
    data class ProductTitle(
        val displayString : String?,
        val shortDisplayString: String?
    ) : Parcelable {
        /**
         * Writes displayString before shortDisplayString, and the reader depends on that order.
         * Because both are strings, a mismatch would swap them without any error.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayString)
            parcel.writeString(shortDisplayString)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ProductTitle> {
            override fun createFromParcel(parcel: Parcel): ProductTitle {
                return ProductTitle(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ProductTitle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about an offer for product catalog items. This includes price and deal details.
     */
    data class BuyingOptions(
        @Keep
        val price : EntityEnvelope<Price>?,
        @Keep
        val dealDetails : EntityEnvelope<DealDetails>?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each envelope is written through its own writeToParcel after a presence flag. Example:
         * with price present and dealDetails null the stream is 1, the price bytes, then 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(price == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                price.writeToParcel(parcel, flags)
            }
            if(dealDetails == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                dealDetails.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<BuyingOptions> {
            override fun createFromParcel(parcel: Parcel): BuyingOptions {
                return BuyingOptions(
                    // price is nullable
                    if(parcel.readInt() != 0) {
                        // Generics are erased at runtime, so this cast only sets the static type
                        // argument and does not check it. The payload is taken to be Price because
                        // the writer puts price in the first slot.
                        EntityEnvelope.createFromParcel(parcel) as EntityEnvelope<Price>
                    } else {
                        null
                    },
                    // deal details is nullable
                    if(parcel.readInt() != 0) {
                        EntityEnvelope.createFromParcel(parcel) as EntityEnvelope<DealDetails>
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<BuyingOptions?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about product images.
     */
    @Keep
    data class ProductImages(
        val altText : String?,
        val images : ArrayList<ImageInfo>?
    ) : Parcelable {
        /**
         * Writes altText, then the image list as a flag, its size and each ImageInfo inline. Two
         * images give 1, 2, image1 bytes, image2 bytes. An empty list gives 1, 0 and a null list
         * only 0, so empty and null come back as different values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(altText)
            if(images == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(images.size)
                images.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ProductImages> {
            override fun createFromParcel(parcel: Parcel): ProductImages {
                return ProductImages(
                    parcel.readString(),
                    // Image info list is nullable
                    if(parcel.readInt() != 0) {
                        // len is the size written by writeToParcel and decides how many ImageInfo
                        // records are consumed. A wrong count would leave every later read in the
                        // stream misaligned.
                        val len = parcel.readInt()
                        // The capacity is preset to len; ArrayList throws IllegalArgumentException
                        // if len is negative.
                        val temp = ArrayList<ImageInfo>(len)
                        for(i in 0 until len) {
                            temp.add(ImageInfo.createFromParcel(parcel))
                        }
                        temp
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<ProductImages?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about a product image for a variant instance.
     */
    data class ImageInfo(
        val variant : String?,
        val hiRes : Media?,
        val lowRes : Media?
    ) : Parcelable {
        /**
         * Writes the variant string, then a flag plus hiRes Media, then a flag plus lowRes Media.
         * Both Media share one shape, so only their position tells them apart.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(variant)
            if(hiRes == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                hiRes.writeToParcel(parcel, flags)
            }
            if(lowRes == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                lowRes.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ImageInfo> {
            /**
             * The first Media read becomes hiRes and the second becomes lowRes, matching the
             * writer's order.
             */
            override fun createFromParcel(parcel: Parcel): ImageInfo {
                return ImageInfo(
                    parcel.readString(),
                    // media is nullable
                    if(parcel.readInt() != 0) {
                        Media.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // media is nullable
                    if(parcel.readInt() != 0) {
                        Media.createFromParcel(parcel)
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<ImageInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about an image.
     */
    data class Media(
        val extension : String?,
        val width : Int?,
        val height : Int?,
        val physicalId : String?,
        val signature : String?,
        val styleCode : String?
    ) : Parcelable {
        /**
         * The nullable Int width and height each get a flag before their value, while the four
         * strings need none. Example: extension "jpg", width 500 and height null writes "jpg", 1,
         * 500, 0, then physicalId, signature and styleCode.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(extension)
            if(width == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(width)
            }
            if(height == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(height)
            }
            parcel.writeString(physicalId)
            parcel.writeString(signature)
            parcel.writeString(styleCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Media> {
            /**
             * This reader tests the flag with == 0 where the others use != 0. Both treat 0 as null
             * and anything else as present, so decoding is the same. Trace: reading 1, 500, 0
             * gives width 500 and height null.
             */
            override fun createFromParcel(parcel: Parcel): Media {
                return Media(
                    parcel.readString(),
                    // width can be null
                    if(parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    // height can be null
                    if(parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Media?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about a deal. Includes details like start time, end time and type of deal
     */
    @Keep
    data class DealDetails(
        val id : String?,
        val startTime : String?,
        val endTime : String?,
        val percentClaimed : Float?,
        val percentClaimedMessage : String?,
        val type : String?,
        val state : String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes three strings, then a flag plus the Float percentClaimed, then three more
         * strings. Example: 42.5 writes 1 then 42.5f. Null writes only 0, so the reader reads no
         * float and moves straight on to percentClaimedMessage.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(startTime)
            parcel.writeString(endTime)
            if(percentClaimed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(percentClaimed)
            }
            parcel.writeString(percentClaimedMessage)
            parcel.writeString(type)
            parcel.writeString(state)
        }

        companion object CREATOR : Parcelable.Creator<DealDetails> {
            /**
             * startTime and endTime stay plain strings across the round trip; nothing here parses
             * or checks them.
             */
            override fun createFromParcel(parcel: Parcel): DealDetails {
                return DealDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    // percentClaimed is nullable
                    if(parcel.readInt() != 0) {
                        parcel.readFloat()
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DealDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about price components. This includes basis price, price to pay and savings components.
     */
    @Keep
    data class Price(
        val basisPrice: PriceElement?,
        val priceToPay: PriceElement?,
        val savings: Savings?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes three nested objects, each behind a flag, in the order basisPrice, priceToPay,
         * savings. With only priceToPay set the stream is 0, 1, the priceToPay bytes, 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(basisPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                basisPrice.writeToParcel(parcel, flags)
            }
            if(priceToPay == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                priceToPay.writeToParcel(parcel, flags)
            }
            if(savings == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                savings.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Price> {
            /**
             * basisPrice and priceToPay are both PriceElement, so the reader tells them apart only
             * by position. Swapping the write order would swap the two prices without any error.
             */
            override fun createFromParcel(parcel: Parcel): Price {
                return Price(
                    // basisPrice is nullable
                    if(parcel.readInt() != 0) {
                        PriceElement.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // priceToPay is nullable
                    if(parcel.readInt() != 0) {
                        PriceElement.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // savings is nullable
                    if(parcel.readInt() != 0) {
                        Savings.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information on a price: label, message, amount or range and price per unit.
     */
    data class PriceElement(
        val label : String?,
        val message: PriceMessage?,
        val moneyValueOrRange: MoneyValueOrRange?,
        val pricePerUnit: PricePerUnit?,
        val shortLabel: String?,
        val type: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes, in order: label, a flag plus PriceMessage, a flag plus MoneyValueOrRange, a flag
         * plus PricePerUnit, shortLabel, then type. The two trailing strings follow all nested
         * objects, so a field added in the middle must be mirrored at the same spot in
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(label)
            if(message == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                message.writeToParcel(parcel, flags)
            }
            if(moneyValueOrRange == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                moneyValueOrRange.writeToParcel(parcel, flags)
            }
            if(pricePerUnit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                pricePerUnit.writeToParcel(parcel, flags)
            }
            parcel.writeString(shortLabel)
            parcel.writeString(type)
        }

        companion object CREATOR : Parcelable.Creator<PriceElement> {
            /**
             * Each nested reader consumes exactly the bytes its writer produced, which leaves the
             * stream positioned on shortLabel and then type.
             */
            override fun createFromParcel(parcel: Parcel): PriceElement {
                return PriceElement(
                    parcel.readString(),
                    // message is nullable
                    if(parcel.readInt() != 0) {
                        PriceMessage.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // moneyValueOrRange is nullable
                    if(parcel.readInt() != 0) {
                        MoneyValueOrRange.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // pricePerUnit is nullable
                    if(parcel.readInt() != 0) {
                        PricePerUnit.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PriceElement?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about the price per unit of an item.
     */
    data class PricePerUnit(
        val unitPrice: Money?,
        val baseUnit: BaseUnit?,
        val baseValue: BaseValue?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes Money, BaseUnit and BaseValue in that order, each after a flag. PricePerUnit's
         * bytes are the flags joined with whatever those three writers emit.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(unitPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                unitPrice.writeToParcel(parcel, flags)
            }
            if(baseUnit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                baseUnit.writeToParcel(parcel, flags)
            }
            if(baseValue == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                baseValue.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<PricePerUnit> {
            /**
             * Reads unitPrice as Money, then baseUnit, then baseValue, each only when its flag is
             * non-zero.
             */
            override fun createFromParcel(parcel: Parcel): PricePerUnit {
                return PricePerUnit(
                    // unitPrice is nullable
                    if(parcel.readInt() != 0) {
                        Money.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // baseUnit is nullable
                    if(parcel.readInt() != 0) {
                        BaseUnit.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // baseValue is nullable
                    if(parcel.readInt() != 0) {
                        BaseValue.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<PricePerUnit?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about the equivalent value of the base unit.
     */
    data class BaseValue(
        val displayString: String?,
        val value: Float?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: displayString "100 g" with value 100.0 writes "100 g", 1, 100.0f. A null value
         * writes "100 g", 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayString)
            if(value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(value)
            }
        }

        companion object CREATOR : Parcelable.Creator<BaseValue> {
            /**
             * Reads the float only after a non-zero flag, mirroring the writer.
             */
            override fun createFromParcel(parcel: Parcel): BaseValue {
                return BaseValue(
                    parcel.readString(),
                    // value is nullable
                    if(parcel.readInt() != 0) {
                        parcel.readFloat()
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<BaseValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about a base unit.
     */
    data class BaseUnit(
        val displayString: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes a single string with no flag, because PricePerUnit writes the flag for the whole
         * BaseUnit.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayString)
        }

        companion object CREATOR : Parcelable.Creator<BaseUnit> {
            override fun createFromParcel(parcel: Parcel): BaseUnit {
                return BaseUnit(parcel.readString())
            }

            override fun newArray(size: Int): Array<BaseUnit?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Represents a price message in a long and a short form.
     */
    data class PriceMessage(
        val longText: String?,
        val shortText: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes longText then shortText, the order the reader below expects.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(longText)
            parcel.writeString(shortText)
        }

        companion object CREATOR : Parcelable.Creator<PriceMessage> {
            override fun createFromParcel(parcel: Parcel): PriceMessage {
                return PriceMessage(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PriceMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about price that's either a range or a discrete value.
     */
    data class MoneyValueOrRange(
        val range: MoneyRange?,
        val value: Money?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Range and value are flagged separately and may both be set, since nothing here makes
         * them exclusive. A range-only instance writes 1, the MoneyRange bytes, 0. A plain value
         * writes 0, 1, the Money bytes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(range == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                range.writeToParcel(parcel, flags)
            }
            if(value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<MoneyValueOrRange> {
            /**
             * Reads range first and value second, matching the writer.
             */
            override fun createFromParcel(parcel: Parcel): MoneyValueOrRange {
                return MoneyValueOrRange(
                    // range is nullable
                    if(parcel.readInt() != 0) {
                        MoneyRange.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // value is nullable
                    if(parcel.readInt() != 0) {
                        Money.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<MoneyValueOrRange?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about a range of money.
     */
    data class MoneyRange(
        val min: Money?,
        val max: Money?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0;
        }

        /**
         * min and max are both Money and are told apart only by position. Example: min present and
         * max null writes 1, the min bytes, 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(min == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                min.writeToParcel(parcel, flags)
            }
            if(max == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                max.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<MoneyRange> {
            /**
             * The first flagged Money becomes min and the second becomes max.
             */
            override fun createFromParcel(parcel: Parcel): MoneyRange {
                return MoneyRange(
                    // min is nullable
                    if(parcel.readInt() != 0) {
                        Money.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // max is nullable
                    if(parcel.readInt() != 0) {
                        Money.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<MoneyRange?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about a monetary value.
     */
    data class Money(
        val amount: Float?,
        val currencyCode: String?,
        val displayString: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0;
        }

        /**
         * Example: amount 19.99, currencyCode "USD" and displayString "$19.99" writes 1, 19.99f,
         * "USD", "$19.99". The amount is carried as a 32-bit float, not a decimal type.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(amount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(amount)
            }
            parcel.writeString(currencyCode)
            parcel.writeString(displayString)
        }

        companion object CREATOR : Parcelable.Creator<Money> {
            override fun createFromParcel(parcel: Parcel): Money {
                // The flag decides whether a float is read; the two strings follow regardless.
                return Money(
                    // amount is nullable
                    if(parcel.readInt() != 0) {
                        parcel.readFloat()
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Money?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents information about savings, as an amount of money and a percentage.
     */
    data class Savings(
        val money: Money?,
        val percentage: Percentage?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes Money then Percentage, each behind a flag. Savings with only a percentage writes
         * 0, 1, then the Percentage bytes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(money == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                money.writeToParcel(parcel, flags)
            }
            if(percentage == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                percentage.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Savings> {
            override fun createFromParcel(parcel: Parcel): Savings {
                // Reads money first and percentage second, in the writer's order.
                return Savings(
                    // money is nullable
                    if(parcel.readInt() != 0) {
                        Money.createFromParcel(parcel)
                    } else {
                        null
                    },
                    // percentage is nullable
                    if(parcel.readInt() != 0) {
                        Percentage.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<Savings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs a display string with a whole-number value. Its parcel form is the string, then a flag
     * and, when present, the Int. Example: "20%" with value 20 writes "20%", 1, 20.
     */
    data class Percentage(
        val displayString: String?,
        val value: Int?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayString)
            if(value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
        }

        companion object CREATOR : Parcelable.Creator<Percentage> {
            override fun createFromParcel(parcel: Parcel): Percentage {
                // Reads the string first, then the flag, and reads the Int only when the flag is
                // non-zero.
                return Percentage(
                    parcel.readString(),
                    // value is nullable
                    if(parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<Percentage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Top-level writer. It writes asin, then buyingOptions as a flag, a size and each
     * BuyingOptions inline, then a flag plus an envelope for productImages, productCategory and
     * title. Example: asin "A1" with one option, no images, and category and title present writes
     * "A1", 1, 1, option bytes, 0, 1, category envelope, 1, title envelope.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(asin)
        if (buyingOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size tells the reader how many BuyingOptions to read. An empty list writes 1 and
            // 0, which reads back as an empty list rather than null.
            parcel.writeInt(buyingOptions.size)
            buyingOptions.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // Envelopes are written by calling writeToParcel directly rather than
        // Parcel.writeParcelable, so no class name enters the stream and the reader must already
        // know each slot's type.
        if (productImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            productImages.writeToParcel(parcel, flags)
        }
        if (productCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            productCategory.writeToParcel(parcel, flags)
        }
        if (title == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductV2> {
        /**
         * Reads asin, then the buying-options list, then the three envelopes in the writer's
         * order. All three envelope slots go through EntityEnvelope.createFromParcel and the casts
         * only assign the static type, so swapping two writes would not be caught here.
         */
        override fun createFromParcel(parcel: Parcel): ProductV2 {
            val asin = parcel.readString()
            return ProductV2(
                asin,
                // buyingOptions is nullable
                if(parcel.readInt() != 0) {
                    // len is the count written by writeToParcel and controls how many
                    // BuyingOptions records are consumed.
                    val len = parcel.readInt()
                    // The capacity is preset to len; a negative len makes ArrayList throw
                    // IllegalArgumentException.
                    val temp = ArrayList<BuyingOptions>(len)
                    for(i in 0 until len) {
                        temp.add(BuyingOptions.createFromParcel(parcel))
                    }
                    temp
                } else {
                    null
                },
                // productImages is nullable
                if(parcel.readInt() != 0) {
                    EntityEnvelope.createFromParcel(parcel) as EntityEnvelope<ProductImages>
                } else {
                    null
                },
                // productCategory is nullable
                if(parcel.readInt() != 0) {
                    EntityEnvelope.createFromParcel(parcel) as EntityEnvelope<ProductCategory>
                } else {
                    null
                },
                // title is nullable
                if(parcel.readInt() != 0) {
                    EntityEnvelope.createFromParcel(parcel) as EntityEnvelope<ProductTitle>
                } else {
                    null
                }
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires for
         * typed array reads.
         */
        override fun newArray(size: Int): Array<ProductV2?> {
            return arrayOfNulls(size)
        }
    }

}
