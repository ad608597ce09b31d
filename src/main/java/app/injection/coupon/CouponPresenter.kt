/*
 * Turns coupon screen actions into GraphQL request bodies, sends them through the data manager and
 * routes each outcome back to the view. Each public method builds a JsonObject with two parts: a
 * fixed query or mutation string, and a variables object holding the current access token and the
 * coupon code. It hands that object to a dedicated data manager call and adds the resulting
 * subscription to the shared composite disposable. If the response's first error has a message,
 * the view shows it as a toast. Otherwise the response goes to the matching view callback, and
 * field updates name the changed field by an integer type code.
 */
package app.injection.coupon

import co.valmera.app.ui.base.BasePresenter
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The three dependencies are passed straight to BasePresenter, which supplies the dataManager,
 * schedulerProvider and compositeDisposable members used by every method below.
 */
class CouponPresenter<V : CouponView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), CouponPresenterContract<V> {
    /**
     * Each query string has GraphQL text followed by a script between the mapper<safejs- and -js>
     * markers. Here the script sets data to the coupon node, or to null when the mutation returns
     * none. The $token and $code variables are filled by buildCodeVariables.
     */
    private var deleteCouponMutation = "mutation(\$token: String!,\$code: String! ){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n" +
            "      coupon(code:\$code){\n" +
            "        deleteCoupon\n" +
            "        \n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon : null ;\n" +
            "-js> "

    /**
     * Only isActive is changed. The script narrows data to coupon.update, whose sole requested
     * field is id, or to null when coupon is missing. The variable names must match the keys
     * written by buildIsActiveVariables.
     */
    private var updateIsActiveMutation = "mutation(\$token: String!,\$code: String!,\$isActive : Boolean){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n" +
            "      coupon(code:\$code){\n" +
            "       update(isActive:\$isActive){\n" +
            "        id\n" +
            "      }\n" +
            "        \n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "


    /**
     * This has the same shape as the isActive mutation, but for totalLimit. Int is declared
     * without !, so the variable may be sent as null.
     */
    private var updateTotalLimitMutation = "mutation (\$token: String!,\$code: String!,\$totalLimit:Int,){\n" +
            "  mutationWithAuth(token: \$token) {\n" +
            "    update{\n" +
            "      coupon(code:\$code) {\n" +
            "        update(totalLimit:\$totalLimit){\n" +
            "          id\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "

    /**
     * This mirrors the total limit mutation for the per-user limit. It is paired with
     * buildUserLimitVariables, and a success is reported to the view as field type 2.
     */
    private var updateUserLimitMutation = "mutation (\$token: String!,\$code: String!,\$userLimit:Int,){\n" +
            "  mutationWithAuth(token: \$token) {\n" +
            "    update{\n" +
            "      coupon(code:\$code) {\n" +
            "        update(userLimit:\$userLimit){\n" +
            "          id\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "


    /**
     * The Float variable carries the minimum cart value, and a success is reported to the view as
     * field type 0.
     */
    private val updateMinimumCartValueMutation = "mutation (\$token: String!,\$code: String!,\$minimumCartValueAllowed:Float,){\n" +
            "  mutationWithAuth(token: \$token) {\n" +
            "    update{\n" +
            "      coupon(code:\$code) {\n" +
            "        update(minimumCartValueAllowed:\$minimumCartValueAllowed){\n" +
            "          id\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "

    /**
     * The query also reads the user's id, language and region so the script can build display
     * data. The script passes the coupon, language and region to couponUsed. It then sets
     * createdBy to "Created by <name>", adding " (Self)" when the creator id equals the user id;
     * for example, creator id 7 and user id 7 get the suffix. It copies amount, and copies
     * discountType as type. With no coupon, data becomes null, and redeemCount counts only SETTLED
     * redemptions.
     */
    private var couponDetailsQuery = "query (\$token: String!,\$code : String) {\n" +
            "  withAuth(token: \$token) {\n" +
            "    user{\n" +
            "      id\n" +
            "      language\n" +
            "      region\n" +
            "      coupon(code:\$code){\n" +
            "          code\n" +
            "          amount\n" +
            "          discountType\n" +
            "          maxAmount\n" +
            "          couponType\n" +
            "          name\n" +
            "        totalLimit\n" +
            "        isActive\n" +
            "        userCount\n" +
            "        userLimit\n" +
            "        courseCount\n" +
            "        minimumCartValueAllowed\n" +
            "        startDateTime\n" +
            "        endDateTime\n" +
            "        isExhausted\n" +
            "        isApplicableToAllCourses\n" +
            "        redeemCount(state: SETTLED)\n" +
            "        createdBy {\n" +
            "           id\n" +
            "           name\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "mapper<safejs-\n" +
            "if (data.withAuth.user.coupon) {\n" +
            "const temp = data.withAuth.user.coupon;\n" +
            "  const postText = temp.createdBy.id === data.withAuth.user.id ? ' (Self)': '';\n" +
            "  data = couponUsed(data.withAuth.user.coupon, data.withAuth.user.language, data.withAuth.user.region);\n" +
            "  data.createdBy = \"Created by \" + temp.createdBy.name + postText ;\n" +
            "  data.amount = temp.amount;\n" +
            "  data.type = temp.discountType\n" +
            "; } else {\n" +
            "    data = null;\n" +
            "  }\n" +
            "-js>"

    /**
     * Loads one coupon's details. Gson stores a null code as JSON null in the variables, and the
     * response goes to showCouponDetails.
     */
    override fun fetchCoupon(code: String?) {
        // Adding the subscription to the composite lets one dispose or clear call cancel this
        // request together with the presenter's other requests.
        compositeDisposable.add(
            dataManager.newCoupon(
                buildCouponQueryRequest(code)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The first error's message goes to the view; without one the response is shown
                    it?.errors?.get(0)?.message?.let { message ->
                        getMvpView()?.showToast(message)
                    } ?: getMvpView().showCouponDetails(it)
                }, {
                    // A stream error with a null message falls back to the throwable's toString,
                    // so the toast always has text.
                    getMvpView()?.showToast(it.message ?: it.toString())
                })
        )
    }

    /**
     * Sends the new minimum cart value for the given code through dataManager.newMutation.
     */
    override fun updateMinimumCartValue(code: String?, minimumCartValue: Float?) {
        compositeDisposable.add(
            dataManager.newMutation(
                buildMinimumCartRequest(code, minimumCartValue)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Type code 0 tells the view the minimum cart value changed. Total limit uses
                    // 1 and user limit uses 2.
                    it?.errors?.get(0)?.message?.let { message ->
                        getMvpView()?.showToast(message)
                    } ?: getMvpView().showUpdatedField(
                        it,
                        0
                    )
                }, {})
        )
    }

    /**
     * Toggles the active flag. On success the view gets isDeletion false and the isActive value
     * that was requested, not one read from the response.
     */
    override fun updateIsActive(code: String?, isActive: Boolean) {
        compositeDisposable.add(
            dataManager.updateCouponStatus(
                buildIsActiveRequest(code, isActive)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    it?.errors?.get(0)?.message?.let { message ->
                        getMvpView()?.showToast(message)
                    } ?: getMvpView().showUpdatedStatus(
                        it,
                        false,
                        isActive
                    )
                }, {
                    getMvpView()?.showToast(it.message ?: it.toString())
                })
        )
    }

    /**
     * Deletion reuses showUpdatedStatus with isDeletion set to true and isActive passed as false.
     */
    override fun deleteCoupon(code: String?) {
        compositeDisposable.add(
            dataManager.deleteCoupon(
                buildDeleteCouponRequest(code)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    it?.errors?.get(0)?.message?.let { message ->
                        getMvpView()?.showToast(message)
                    } ?: getMvpView().showUpdatedStatus(
                        it,
                        true,
                        false
                    )
                }, {
                    getMvpView()?.showToast(it.message ?: it.toString())
                })
        )
    }

    /**
     * Sends the new total limit; a success reaches showUpdatedField with type 1.
     */
    override fun updateTotalLimit(code: String?, totalLimit: Int?) {
        compositeDisposable.add(
            dataManager.updateCouponTotalLimit(
                buildTotalLimitRequest(code, totalLimit)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    it?.errors?.get(0)?.message?.let { message ->
                        getMvpView()?.showToast(message)
                    } ?: getMvpView().showUpdatedField(
                        it,
                        1
                    )
                }, {})
        )
    }

    /**
     * The token is read from the data manager on every build, so each request carries the token
     * current at call time. A null isActive becomes JSON null.
     */
    private fun buildIsActiveVariables(code: String?, isActive: Boolean?) =
        JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("code", code)
            addProperty("isActive", isActive)
        }

    /**
     * The key minimumCartValueAllowed must match the $minimumCartValueAllowed variable in the
     * mutation text.
     */
    private fun buildMinimumCartVariables(code: String?, minimumCartValue: Float?) =
        JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("code", code)
            addProperty("minimumCartValueAllowed", minimumCartValue)
        }

    /**
     * The key totalLimit feeds the $totalLimit variable in updateTotalLimitMutation.
     */
    private fun buildTotalLimitVariables(code: String?, totalLimit: Int?) =
        JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("code", code)
            addProperty("totalLimit", totalLimit)
        }

    /**
     * The key userLimit feeds the $userLimit variable in updateUserLimitMutation.
     */
    private fun buildUserLimitVariables(code: String?, userLimit: Int?) =
        JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("code", code)
            addProperty("userLimit", userLimit)
        }

    /**
     * The details query and the delete mutation both use this, since they take only $token and
     * $code.
     */
    private fun buildCodeVariables(code: String?) =
        JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("code", code)
        }

    /**
     * Every request body has the same two keys: query holds the full text including the mapper
     * script, and variables holds the matching JsonObject.
     */
    private fun buildIsActiveRequest(code: String?, isActive: Boolean?) =
        JsonObject().apply {
            addProperty("query", updateIsActiveMutation)
            add("variables", buildIsActiveVariables(code, isActive))
        }

    /**
     * Sends the new per-user limit; a success reaches showUpdatedField with type 2.
     */
    override fun updateUserLimit(code: String?, userLimit: Int?) {
        compositeDisposable.add(
            dataManager.updateCouponUserLimit(
                buildUserLimitRequest(code, userLimit)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    it?.errors?.get(0)?.message?.let { message ->
                        getMvpView()?.showToast(message)
                    } ?: getMvpView().showUpdatedField(
                        it,
                        2
                    )
                }, {})
        )
    }

    /**
     * Pairs the details query with the token and code variables for dataManager.newCoupon.
     */
    private fun buildCouponQueryRequest(code: String?) =
        JsonObject().apply {
            addProperty("query", couponDetailsQuery)
            add("variables", buildCodeVariables(code))
        }

    /**
     * The delete mutation uses the same two variables as the details query.
     */
    private fun buildDeleteCouponRequest(code: String?) =
        JsonObject().apply {
            addProperty("query", deleteCouponMutation)
            add("variables", buildCodeVariables(code))
        }

    /**
     * Pairs the minimum cart mutation with its Float variable.
     */
    private fun buildMinimumCartRequest(code: String?, minimumCartValue: Float?) =
        JsonObject().apply {
            addProperty("query", updateMinimumCartValueMutation)
            add("variables", buildMinimumCartVariables(code, minimumCartValue))
        }

    /**
     * Pairs the total limit mutation with its Int variable.
     */
    private fun buildTotalLimitRequest(code: String?, totalLimit: Int?) =
        JsonObject().apply {
            addProperty("query", updateTotalLimitMutation)
            add("variables", buildTotalLimitVariables(code, totalLimit))
        }

    /**
     * Pairs the user limit mutation with its Int variable.
     */
    private fun buildUserLimitRequest(code: String?, userLimit: Int?) =
        JsonObject().apply {
            addProperty("query", updateUserLimitMutation)
            add("variables", buildUserLimitVariables(code, userLimit))
        }
}
