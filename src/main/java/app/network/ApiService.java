/*
 * Declares the remote calls as a Retrofit interface. Each method maps to one HTTP request, places
 * its values in path segments or query parameters, and delivers the parsed result or the failure
 * asynchronously through its Callback. Paths are relative, so each call goes to whichever base
 * address the ApiClient that created the service was built with.
 */
package app.network;

import com.melbetra.pojo.POJO_DetailsList;
import com.melbetra.pojo.POJO_PVTRegistration;
import com.melbetra.pojo.POJO_PVTTourPilgrim;
import com.melbetra.pojo.POJO_PVTTourPilgrim_Det_NResult;
import com.melbetra.pojo.POJO_PVTTourResult;
import com.melbetra.pojo.POJO_Place;
import com.melbetra.pojo.PojoDoDontMobileRsultList;
import com.melbetra.pojo.PojoNewsMobileRsultList;
import com.melbetra.pojo.PojoSurveyCover;
import com.melbetra.pojo.PojoSurveyList;
import com.melbetra.pojo.PojoSurveyPassport;
import com.melbetra.pojo.PojoSurveyRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

@SuppressWarnings("unused")
public interface ApiService {

    /**
     * The first path segment is fixed at 0; only the page index and page size vary, and both are
     * passed as strings.
     */
    @GET("/hajnews_mob/0/{pageindex}/{noofrecords}")
    void getNews(@Path("pageindex") String pageIndex, @Path("noofrecords") String totalRecords, Callback<PojoNewsMobileRsultList> cb);

    @GET("/PVTTour")
	void getTours(Callback<POJO_PVTTourResult> cb);

    /**
     * The survey request is serialized as the JSON body, and the reply reaches the callback as a
     * string.
     */
    @Headers("Content-Type: application/json")
	@POST("/surveyform")
	void postSurveyForm(@Body PojoSurveyRequest surveyRequest, Callback<String> cb);

	/**
	 * All nine registration values travel as path segments, so each must be non-null; Retrofit
	 * URL-encodes them before building the address.
	 */
	@GET("/Hajis_Registration/{city}/{passport_no}/{iqua_no}/{full_name}/{gender}/{mob_no}/{emegency_no}/{photo}/{remarks}")
	void registerPilgrim(@Path("city") String city, @Path("passport_no") String passportNo, @Path("iqua_no") String iquaNo,
	                     @Path("full_name") String fullName, @Path("gender") String gender, @Path("mob_no") String phoneNo,
	                     @Path("emegency_no") String emergencyContactNo, @Path("photo") String photo, @Path("remarks") String remarks,
	                     Callback<POJO_PVTRegistration> cb);

	@GET("/survey_cono/{state_code}/{cover_no}")
	void getSurveyByCover(@Path("state_code") String stateCode, @Path("cover_no") String coverNo, Callback<PojoSurveyCover> cb);

	/**
	 * The place id is appended as a query parameter after the fixed parameters already written in
	 * the path.
	 */
	@GET("/place/details/json?&key=YOUR_API_KEY")
	void getPlaceDetails(@Query("placeid") String placeId, Callback<POJO_Place> cb);

	/**
	 * Location, radius, page token and place types are added as query parameters. Retrofit leaves
	 * out a query parameter whose value is null, so the first page can be requested without a
	 * token.
	 */
	@GET("/place/nearbysearch/json?sensor=true&hasNextPage=true&nextPage()=true&key=YOUR_API_KEY")
	void getNearbyPlaces(@Query("location") String latLng, @Query("radius") String radius, @Query("pagetoken") String pageToken,
                         @Query("types") String resultType, Callback<POJO_DetailsList> cb);

	@GET("/surveylist/{language}")
	void getSurveyList(@Path("language") String language, Callback<PojoSurveyList> cb);

	@GET("/survey_ppno/{passportno}")
	void getSurveyByPassport(@Path("passportno") String passportNo, Callback<PojoSurveyPassport> cb);

	@GET("/PVTTourPilgrim_Det_N/{piligrim_name}/{tour_operator_id}")
	void getPilgrimDetailsByName(@Path("piligrim_name") String pilgrimName, @Path("tour_operator_id") String operatorId,
	                             Callback<POJO_PVTTourPilgrim_Det_NResult> cb);

	/**
	 * The two trailing path segments are fixed at 0; only the passport number varies.
	 */
	@GET("/PVTTourPilgrim_Det/{passportno}/0/0")
	void getPilgrimsByPassport(@Path("passportno") String passport, Callback<POJO_PVTTourPilgrim> cb);

	@GET("/dodont_mob/{dodont}/{pageindex}/{noofrecords}")
	void getDoDontList(@Path("dodont") String type, @Path("pageindex") String pageIndex,
	                   @Path("noofrecords") String totalRecords, Callback<PojoDoDontMobileRsultList> cb);
}
