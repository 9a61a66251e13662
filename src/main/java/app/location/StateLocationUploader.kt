package app.location

import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.State
import com.seldefen.sdk.data.models.networking.StateResponse
import com.seldefen.sdk.data.models.verifind4d.LocationData
import com.seldefen.sdk.modules.verifind4d.impl0.LocationUpdatesBroadcastReceiver

/**
 * Runs on a state lookup result; only a non-null Success updates the notification and logs the
 * list.
 */
class StateLocationUploader(private val receiver: LocationUpdatesBroadcastReceiver, private val list: List<LocationData>): Function1<Result<*>, Unit> {
    override fun invoke(stateResponse: Result<*>) {
        if (stateResponse is Result.Success<*>) {
            (stateResponse.data as StateResponse?)?.let { response ->

                val randomStateIndex = (1..36).random();
                val state : State = response[randomStateIndex];
                // first() throws if the picked state has no LGAs.
                val firstLga =  state.lgas.first();

                receiver.updateNotificationMessage("Location data uploaded (${state.name} | ${firstLga.name}")
                receiver.logTrackedData(list)
            }
        }
    }
}
