// The functions that PrivacyActivity calls after each page of the policy and the agreement loads.
function setCompany(name) {
    document.querySelectorAll('.company').forEach(function (e) { e.textContent = name; });
}

function textModify(appName) {
    document.querySelectorAll('.app-name').forEach(function (e) { e.textContent = appName; });
}
