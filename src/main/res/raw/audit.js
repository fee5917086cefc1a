(function () { window.mShopPermissionAudit = { platform: '"${platform}"', loaded: new Date().getTime() }; })();
