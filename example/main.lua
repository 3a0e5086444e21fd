-- A short game: every callback of the TPNChartboost module prints what it gets.
local ads = TPNChartboost
for name, register in pairs(ads) do
	if name:match("^register") then register(function(...) print(name, ...) end) end
end
ads.init("example-app-id", "example-app-signature")
ads.cacheInterstitial("LevelEnd")
ads.cacheInterstitial("CrossPromo")
print("hasInterstitialReady", ads.hasInterstitialReady("LevelEnd"))
ads.showInterstitial("LevelEnd")
ads.backKeyPressed()
ads.cacheIncentivizedInterstitial()
print("hasIncentivizedInterstitialReady", ads.hasIncentivizedInterstitialReady())
ads.showIncentivizedInterstitial()
ads.backKeyPressed()
ads.enableMoreGamesCache()
ads.showMoreGames()
ads.backKeyPressed()
