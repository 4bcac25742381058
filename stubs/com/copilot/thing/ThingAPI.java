// Stand-in for the Copilot SDK (sign-in, things, analytics): things associated with the logged-in user.
package com.copilot.thing;

import com.copilot.core.Store;
import com.copilot.core.network.Request;
import com.copilot.thing.model.CanAssociateModel;
import com.copilot.thing.model.ThingModel;
import com.copilot.thing.model.ThingReportedStatusModel;
import com.copilot.thing.model.ThingStatusModel;
import com.copilot.thing.model.enums.AssociateThingError;
import com.copilot.thing.model.enums.CanAssociateThingError;
import com.copilot.thing.model.enums.FetchThingsError;
import com.copilot.thing.model.enums.UpdateThingError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A thing is held by at most one user (its "owner").
 */
public class ThingAPI {

    private final Store store;

    public ThingAPI(Store store) {
        this.store = store;
    }

    public Request<List<ThingModel>, FetchThingsError> fetchThings() {
        // In this stub the things are read from the app's preferences, whereas the Copilot SDK
        // fetches them from its cloud service.
        return new Request<>(() -> {
            JSONObject me = store.me();
            if (me == null) {
                return FetchThingsError.UserNotAssociated;
            }
            List<ThingModel> things = new ArrayList<>();
            for (JSONObject thing : store.all("thing.")) {
                if (thing.getString("owner").equals(me.getString("id"))) {
                    things.add(new ThingModel(thing.getString("physicalId")));
                }
            }
            return things;
        });
    }

    /**
     * Approved unless another user holds the thing.
     */
    public Request<CanAssociateModel, CanAssociateThingError> checkIfCanAssociate(String physicalId) {
        return new Request<>(() -> {
            JSONObject me = store.me();
            if (me == null) {
                return CanAssociateThingError.RequiresRelogin;
            }
            JSONObject thing = store.get("thing." + physicalId);
            // the app reads an approval as "this user holds the thing already": it then updates rather than associates
            return new CanAssociateModel(thing != null && thing.getString("owner").equals(me.getString("id")));
        });
    }

    public Request<ThingModel, AssociateThingError> associateThing(String physicalId, String firmware, String model) {
        return new Request<>(() -> {
            JSONObject me = store.me();
            if (me == null) {
                return AssociateThingError.RequiresRelogin;
            }
            JSONObject thing = store.get("thing." + physicalId);
            if (thing != null) {
                return thing.getString("owner").equals(me.getString("id")) ? AssociateThingError.AlreadyAssociated
                        : AssociateThingError.ThingAlreadyAssociated;
            }
            store.put("thing." + physicalId, new JSONObject().put("physicalId", physicalId).put("owner", me.getString("id"))
                    .put("firmware", firmware).put("model", model));
            return new ThingModel(physicalId);
        });
    }

    public UpdateThing updateThing(String physicalId) {
        return new UpdateThing(physicalId);
    }

    /**
     * Sets the given values on a thing of the logged-in user; ThingNotFound if it is not theirs.
     */
    public class UpdateThing {

        private final String physicalId;
        private String name;
        private String firmware;
        private ThingStatusModel status;

        UpdateThing(String physicalId) {
            this.physicalId = physicalId;
        }

        public UpdateThing withName(String name) {
            this.name = name;
            return this;
        }

        public UpdateThing withFirmware(String firmware) {
            this.firmware = firmware;
            return this;
        }

        public UpdateThing withStatus(ThingStatusModel status) {
            this.status = status;
            return this;
        }

        public Request<ThingModel, UpdateThingError> build() {
            return new Request<>(() -> {
                JSONObject me = store.me();
                if (me == null) {
                    return UpdateThingError.RequiresRelogin;
                }
                JSONObject thing = store.get("thing." + physicalId);
                if (thing == null || !thing.getString("owner").equals(me.getString("id"))) {
                    return UpdateThingError.ThingNotFound;
                }
                thing.putOpt("name", name).putOpt("firmware", firmware);
                if (status != null) {
                    JSONObject reported = new JSONObject();
                    for (ThingReportedStatusModel value : status.getReportedStatuses()) {
                        reported.put(value.getName(), value.getValue());
                    }
                    thing.put("status", reported).put("lastSeen", status.getLastSeen().getTime());
                }
                store.put("thing." + physicalId, thing);
                return new ThingModel(physicalId);
            });
        }
    }
}
