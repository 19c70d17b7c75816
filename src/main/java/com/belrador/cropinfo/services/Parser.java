/*
 * Turns a JSON array of crop records into CropInfoItem objects and caches them. getListCIItems
 * builds one CropInfoItem for each array element, together with seven nested section objects:
 * nursery raising, irrigation, nutrient management, protected cultivation, plant protection,
 * post-harvest practices and canopy management. It fills every field from the element, attaches
 * the sections and adds the item to a list. Image and title fields pass through
 * ArticleSummaryAndThumbGenerator first. Once every element has parsed, the list is stored in the
 * app's DiskCacheHelper under the given tid and returned.
 */
package com.belrador.cropinfo.services;

import android.text.TextUtils;

import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.data.CropinfoItemKn;
import com.belrador.cropinfo.utils.ArticleSummaryAndThumbGenerator;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

	/**
	 * Supplies the disk cache through getCache(). A null app only fails at the save step, where
	 * the catch turns it into a null result.
	 */
	private Cropinfo app;
	public Parser(Cropinfo app) {
		this.app = app;
	}
	
	/**
	 * Returns null when jsonData is null or empty, or when parsing throws partway; nothing is
	 * cached then.
	 */
	public List<CropInfoItem> getListCIItems(String tid,String jsonData) {
		// Only non-empty text is parsed. Null or "" skips straight to the log line and the null
		// return below.
		if(!TextUtils.isEmpty(jsonData) && null!=jsonData) {
			
			Constants.mlog("Parser", "converting response to array list");
			
			List<CropInfoItem> list = null;
			
			try {
				// The list is created inside the try so that any failure can reset it to null
				// instead of returning a half-filled list.
				list = new ArrayList<CropInfoItem>();
				
				//creating json array from the string 
				JSONArray cropInfoItemArray = new JSONArray(jsonData);	
				System.out.println("LENGTH : "+cropInfoItemArray.length());
				// These holders are declared once and reassigned on every pass. Each element gets
				// fresh objects, so no two items share a section.
				JSONObject jsonCropItem = null;
				CropInfoItem cropItem = null;
				CropInfoItem.NurseryRaising nurseryRaising = null;
				CropInfoItem.Irrigation irrigation = null;
				CropInfoItem.NutrientManagement nutrientManagement = null;
				CropInfoItem.ProtectedCultivation protectedCultivation = null;
				CropInfoItem.PlantProtection plantProtection = null;
				CropInfoItem.PostHarvestPractices postHarvestTechnology = null;
				CropInfoItem.CanopyManagement canopyManagement = null;
				for(int i=0;i<cropInfoItemArray.length();i++)
				{
					//creating json object from array
					jsonCropItem = cropInfoItemArray.getJSONObject(i);
					
					//internal reference object
					cropItem=  new CropInfoItem();
					
					// The cropItem.new form binds each section instance to this particular item as
					// its outer object.
					nurseryRaising = cropItem.new NurseryRaising();
					
					irrigation = cropItem.new Irrigation();
					
					nutrientManagement = cropItem.new NutrientManagement();
					
					protectedCultivation = cropItem.new ProtectedCultivation();
					
					plantProtection = cropItem.new PlantProtection();
					
					postHarvestTechnology = cropItem.new PostHarvestPractices();
					
					canopyManagement = cropItem.new CanopyManagement();
					
					//setting values
					cropItem.setAfterCultivation(jsonCropItem.getString(cropItem.getAfterCultivation()));
					// In each call the getter runs before its setter. The value the fresh object's
					// getter returns serves as the JSON key, and the setter then replaces it with
					// the text found under that key. getString throws when a key is missing, which
					// aborts the whole array.
					cropItem.setCommercialPerAcre(jsonCropItem.getString(cropItem.getCommercialPerAcre()));
					cropItem.setContentContributors(jsonCropItem.getString(cropItem.getContentContributors()));
					cropItem.setCropDuration(jsonCropItem.getString(cropItem.getCropDuration()));
					
					// getThumbImageLink joins the src URL of every qualifying img with commas. For
					// example, two images give "a.jpg,b.jpg", so this field can hold several URLs,
					// or "" when there is no image.
					String extractedUrl = ArticleSummaryAndThumbGenerator.getThumbImageLink(jsonCropItem.getString(
							cropItem.getCropImageUrl()));
					if(extractedUrl.endsWith(",")) {
						extractedUrl = extractedUrl.substring(0, extractedUrl.length()-1);
					}
					cropItem.setCropImageUrl(extractedUrl);
					cropItem.setCropType(jsonCropItem.getString(cropItem.getCropType()));
					cropItem.setCurrentMarketPrice(jsonCropItem.getString(cropItem.getCurrentMarketPrice()));
					cropItem.setExportPotential(jsonCropItem.getString(cropItem.getExportPotential()));
					cropItem.setGrowthRegulators(jsonCropItem.getString(cropItem.getGrowthRegulators()));
					cropItem.setHarvesting(jsonCropItem.getString(cropItem.getHarvesting()));
					cropItem.setInterCultivation(jsonCropItem.getString(cropItem.getInterCultivation()));
					cropItem.setIntroduction(jsonCropItem.getString(cropItem.getIntroduction()));
					cropItem.setMainFieldPreparation(jsonCropItem.getString(cropItem.getMainFieldPreparation()));
					cropItem.setMajorMarketsInIndia(jsonCropItem.getString(cropItem.getMajorMarketsInIndia()));
					cropItem.setMajorProductionAreas(jsonCropItem.getString(cropItem.getMajorProductionAreas()));
					cropItem.setMajorTechnologyBreakthroughs(jsonCropItem.getString(cropItem.getMajorTechnologyBreakthroughs()));
					// The title is reduced to plain text of at most 100 characters, cut back to a
					// word boundary.
					cropItem.setNode_title(ArticleSummaryAndThumbGenerator.getSummary(
							jsonCropItem.getString(cropItem.getNode_title())));
					cropItem.setPlantingMaterial(jsonCropItem.getString(cropItem.getPlantingMaterial()));
					cropItem.setPlantingSeason(jsonCropItem.getString(cropItem.getPlantingSeason()));
					cropItem.setProcessingOpportunities(jsonCropItem.getString(cropItem.getProcessingOpportunities()));
					cropItem.setPropagationMethod(jsonCropItem.getString(cropItem.getPropagationMethod()));
					cropItem.setSeedProductionTechnology(jsonCropItem.getString(cropItem.getSeedProductionTechnology()));
					cropItem.setSoilClimate(jsonCropItem.getString(cropItem.getSoilClimate()));
					cropItem.setSpacing(jsonCropItem.getString(cropItem.getSpacing()));
					cropItem.setVarieties(jsonCropItem.getString(cropItem.getVarieties()));
					cropItem.setWeedControl(jsonCropItem.getString(cropItem.getWeedControl()));
					cropItem.setYield(jsonCropItem.getString(cropItem.getYield()));
					cropItem.setScientificName(jsonCropItem.getString(cropItem.getScientificName()));
					// The setter has not run yet, so the getter still returns the key, and the
					// print and the setter read the same JSON value.
					System.out.println("Special Practices ::" +jsonCropItem.getString(cropItem.getSpecialPractices()));
					cropItem.setSpecialPractices(jsonCropItem.getString(cropItem.getSpecialPractices()));
					
					//Irrigation fields
					irrigation.setFloodIrrigation(jsonCropItem.getString(irrigation.getFloodIrrigation()));
					// The section fields follow the same key-then-value pattern. They are all read
					// from the same flat JSON object, not from nested objects.
					irrigation.setMicroIrrigation(jsonCropItem.getString(irrigation.getMicroIrrigation()));
					irrigation.setIrrigation(jsonCropItem.getString(irrigation.getIrrigation()));
					
					//NurseryRaising
					nurseryRaising.setNurseryBedPre(jsonCropItem.getString(nurseryRaising.getNurseryBedPre()));
					nurseryRaising.setProtectedNursery(jsonCropItem.getString(nurseryRaising.getProtectedNursery()));
					nurseryRaising.setSeedRate(jsonCropItem.getString(nurseryRaising.getSeedRate()));
					nurseryRaising.setSeedTreatment(jsonCropItem.getString(nurseryRaising.getSeedTreatment()));
					nurseryRaising.setNurseryRaising(jsonCropItem.getString(nurseryRaising.getNurseryRaising()));
					
					//NutrientManagement
					nutrientManagement.setFertigation(jsonCropItem.getString(nutrientManagement.getFertigation()));
					nutrientManagement.setFertilizers(jsonCropItem.getString(nutrientManagement.getFertilizers()));
					nutrientManagement.setInmPackege(jsonCropItem.getString(nutrientManagement.getInmPackege()));
					nutrientManagement.setMicroNutrients(jsonCropItem.getString(nutrientManagement.getMicroNutrients()));
					nutrientManagement.setManures(jsonCropItem.getString(nutrientManagement.getManures()));
					nutrientManagement.setNutrientManagement(jsonCropItem.getString(nutrientManagement.getNutrientManagement()));
					
					//PlantProtection
					plantProtection.setDiseases(jsonCropItem.getString(plantProtection.getDiseases()));
					plantProtection.setDisorders(jsonCropItem.getString(plantProtection.getDisorders()));
					plantProtection.setIpmPractices(jsonCropItem.getString(plantProtection.getIpmPractices()));
					plantProtection.setPests(jsonCropItem.getString(plantProtection.getPests()));
					plantProtection.setPlantProtection(jsonCropItem.getString(plantProtection.getPlantProtection()));
					
					//PostHarvestTechnology
					postHarvestTechnology.setGrading(jsonCropItem.getString(postHarvestTechnology.getGrading()));
					postHarvestTechnology.setPacking(jsonCropItem.getString(postHarvestTechnology.getPacking()));
					postHarvestTechnology.setRipening(jsonCropItem.getString(postHarvestTechnology.getRipening()));
					postHarvestTechnology.setTransportation(jsonCropItem.getString(postHarvestTechnology.getTransportation()));
					postHarvestTechnology.setPostHarvestPractices(jsonCropItem.getString(postHarvestTechnology.getPostHarvestPractices()));
					
					//ProtectedCultivation
					protectedCultivation.setUnderPolyHouse(jsonCropItem.getString(protectedCultivation.getUnderPolyHouse()));
					protectedCultivation.setUnderShadeNet(jsonCropItem.getString(protectedCultivation.getUnderShadeNet()));
					protectedCultivation.setProtectedCultivation(jsonCropItem.getString(protectedCultivation.getProtectedCultivation()));
					
					//CanopyManagement
					canopyManagement.setStaking(jsonCropItem.getString(canopyManagement.getStaking()));
					canopyManagement.setTraining(jsonCropItem.getString(canopyManagement.getTraining()));
					canopyManagement.setCanopyManagement(jsonCropItem.getString(canopyManagement.getCanopyManagement()));
					canopyManagement.setPruning(jsonCropItem.getString(canopyManagement.getPruning()));
					
					//setting internal helper objects
					cropItem.setIrrigation(irrigation);
					// Each section is attached only after all its fields are filled.
					cropItem.setNurseryRaising(nurseryRaising);
					cropItem.setNutrientManagement(nutrientManagement);
					cropItem.setPlantProtection(plantProtection);
					cropItem.setPostHarvestPractices(postHarvestTechnology);
					cropItem.setProtectedCultivation(protectedCultivation);
					cropItem.setCanopyManagement(canopyManagement);
					
					//add to list
					list.add(cropItem);
					
				}
				
				
				// The cache is written only after every element has parsed, so a partial list is
				// never stored. The list is returned whatever saveDataToCacheMemory reports.
				DiskCacheHelper cache = app.getCache();
				cache.saveDataToCacheMemory(tid,list);
				
			} catch(Exception e) {
				// A malformed array, a missing key or a failure in the summary, thumbnail or cache
				// step all land here, and the items parsed so far are discarded.
				e.printStackTrace();
				list = null;
			}
			return list;
		}
		
		Constants.mlog("Parser", "Can not create crop info items b'coz json data is null");
		return null;
		
	}
	
	public List<CropinfoItemKn> getListCIItemKn() {
		return null;
	}
		
}
