/*
 * Builds a REST client whose base address depends on apiType: 0 selects the service endpoint and 1
 * the maps endpoint, both with full request logging. Any other value leaves the service null, so
 * getApi returns null.
 */
package app.data;

import app.network.ApiService;

import retrofit.RestAdapter;

public class ApiClient {

	public RestAdapter restAdapter;
	public ApiService apiService;
	public int apiType;

	public ApiClient(int apiType) {
		this.apiType = apiType;

		switch (this.apiType) {
			case 0:
				restAdapter = new RestAdapter.Builder().setEndpoint("https://api.example/service_mob/Service1.svc").setLogLevel(RestAdapter.LogLevel.FULL).build();
				apiService = restAdapter.create(ApiService.class);
				break;

			case 1:
				restAdapter = new RestAdapter.Builder().setEndpoint("https://maps.googleapis.com/maps/api").setLogLevel(RestAdapter.LogLevel.FULL).build();
				apiService = restAdapter.create(ApiService.class);
				break;
		}
	}

	public ApiService getApi() {
		return apiService;
	}
}
