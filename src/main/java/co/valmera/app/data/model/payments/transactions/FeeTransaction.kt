/*
 * Carries one fee instalment between Android components as a Parcelable, with its student nested
 * as its own Parcelable. The private Parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them.
 */
package co.valmera.app.data.model.payments.transactions

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.base.StudentBaseModel

/**
 * One instalment of a student's fee record (userFeeId): its name and number, the amount after
 * discount and its tax (taxType 1 adds taxValue percent), the due day, whether it is paid (1), active
 * (1) and payable by EMI (1), and once paid, how, when, and its receipt. Days are server timestamps.
 */
class FeeTransaction() : Parcelable {
    var id: Int = 0
    var userFeeId: Int = 0
    /**
     * Starts as an empty StudentBaseModel, and unparcelling falls back to a new one, so the field
     * always holds an object.
     */
    var student: StudentBaseModel = StudentBaseModel()
    var transactionName: String? = null
    var instalmentNumber: Int = 0
    var discountedAmount: Double = 0.0
    var taxType: Int = 0
    var taxValue: Double = 0.0
    var dueDate: String? = null
    var isPaid: Int = 0
    var isActive: Int = 0
    var ezEMIActive: Int = 0
    var paymentMode: String? = null
    var receiptDate: String? = null
    var receiptUrl: String? = null
    var remarks: String? = null

    /**
     * Each read must match the type and position of its write. Reordering either list, or adding a
     * field to only one side, shifts every later value.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        userFeeId = parcel.readInt()
        // A null parcelled student becomes a fresh StudentBaseModel, which keeps the non-null
        // type.
        student = parcel.readParcelable(StudentBaseModel::class.java.classLoader) ?: StudentBaseModel()
        transactionName = parcel.readString()
        instalmentNumber = parcel.readInt()
        discountedAmount = parcel.readDouble()
        taxType = parcel.readInt()
        taxValue = parcel.readDouble()
        dueDate = parcel.readString()
        isPaid = parcel.readInt()
        isActive = parcel.readInt()
        ezEMIActive = parcel.readInt()
        paymentMode = parcel.readString()
        receiptDate = parcel.readString()
        receiptUrl = parcel.readString()
        remarks = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(userFeeId)
        // Passes the caller's flags through, so the nested student is written under the same
        // conditions.
        dest.writeParcelable(student, flags)
        dest.writeString(transactionName)
        dest.writeInt(instalmentNumber)
        dest.writeDouble(discountedAmount)
        dest.writeInt(taxType)
        dest.writeDouble(taxValue)
        dest.writeString(dueDate)
        dest.writeInt(isPaid)
        dest.writeInt(isActive)
        dest.writeInt(ezEMIActive)
        dest.writeString(paymentMode)
        dest.writeString(receiptDate)
        dest.writeString(receiptUrl)
        dest.writeString(remarks)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<FeeTransaction> {
        override fun createFromParcel(parcel: Parcel) = FeeTransaction(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FeeTransaction>(size)
    }
}
